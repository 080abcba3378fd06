/*
 * Stand-in for OneSignal 3 (com.onesignal), which no registry serves. The host's part: a received
 * push arrives as its payload JSON in the intent's "json" extra and is handed to
 * onNotificationProcessing.
 */
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            OSNotificationReceivedResult result = new OSNotificationReceivedResult();
            result.payload = OSNotificationPayload.fromJson(new JSONObject(intent.getStringExtra("json")));
            onNotificationProcessing(result);
        } catch (JSONException e) {
            throw new IllegalArgumentException("the push payload is not JSON", e);
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
