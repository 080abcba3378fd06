/*
 * Stand-in for OneSignal 3 (com.onesignal), which no registry serves: what the user did with a
 * notification, opened it or pressed one of its buttons.
 */
package com.onesignal;

public class OSNotificationAction {
    public ActionType type;
    public String actionID;

    public enum ActionType {
        Opened,
        ActionTaken
    }
}
