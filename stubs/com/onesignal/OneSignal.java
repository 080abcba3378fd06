/*
 * Stand-in for OneSignal 3 (com.onesignal), which no registry serves. It keeps one push user id for
 * the install and the handler that the app registers for opened notifications.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {
    private static Context appContext;
    static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        SharedPreferences preferences = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        if (!preferences.contains("userId")) {
            preferences.edit().putString("userId", UUID.randomUUID().toString()).commit();
        }
        return new OSPermissionSubscriptionState(preferences.getString("userId", null));
    }

    /** The user opened a notification or pressed one of its buttons: tells the registered handler. */
    public static void handleNotificationOpen(OSNotificationOpenResult result) {
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            appContext = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            notificationOpenedHandler = handler;
        }
    }
}
