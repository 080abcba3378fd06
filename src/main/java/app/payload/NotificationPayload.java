/*
 * Plain data holder for a push key, payload text and expiry time.
 */
package app.payload;

public final class NotificationPayload {
    public Long expiryTime;
    public String pushKey;
    public String payloadText;
}
