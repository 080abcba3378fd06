/*
 * Stand-in for OneSignal 3 (com.onesignal), which no registry serves.
 */
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
