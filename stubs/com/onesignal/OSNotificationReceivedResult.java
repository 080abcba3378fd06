/*
 * Stand-in for OneSignal 3 (com.onesignal), which no registry serves.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
