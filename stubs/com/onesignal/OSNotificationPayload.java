/*
 * Stand-in for OneSignal 3 (com.onesignal), which no registry serves: the parts of a push that the
 * app reads.
 */
package com.onesignal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the push fields the app reads, filled by fromJson from the payload JSON; missing title or
 * body become empty strings, while missing icons, additionalData or buttons stay null.
 */
public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public String smallIcon;
    public String bigPicture;
    public List<ActionButton> actionButtons;

    public static class ActionButton {
        public String id;
        public String text;
    }

    /** Reads a push's JSON: title, body, additionalData, smallIcon, bigPicture, actionButtons [{id, text}]. */
    static OSNotificationPayload fromJson(JSONObject json) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = json.optString("title");
        payload.body = json.optString("body");
        payload.additionalData = json.optJSONObject("additionalData");
        payload.smallIcon = json.optString("smallIcon", null);
        payload.bigPicture = json.optString("bigPicture", null);
        JSONArray buttons = json.optJSONArray("actionButtons");
        if (buttons != null) {
            payload.actionButtons = new ArrayList<>();
            for (int i = 0; i < buttons.length(); i++) {
                ActionButton button = new ActionButton();
                button.id = buttons.optJSONObject(i).optString("id");
                button.text = buttons.optJSONObject(i).optString("text");
                payload.actionButtons.add(button);
            }
        }
        return payload;
    }
}
