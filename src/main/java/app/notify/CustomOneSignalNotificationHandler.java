/*
 * Handles an opened push notification by choosing a URL from its additional data and starting
 * MainActivity with it. The URL comes from the "link" entry or, when a notification button was
 * pressed, from the entry keyed by that button's id. The Application passed to the constructor is
 * kept in a static field, which the open handler uses to build and launch the intent.
 */
package app.notify;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.zalmera.pro.R;
import co.zalmera.pro.ui.home_screen.MainActivity;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import timber.log.Timber;

public final class CustomOneSignalNotificationHandler implements OneSignal.NotificationOpenedHandler {
    public static Application application;

    /**
     * Throws IllegalStateException for any non-Application context; each new instance overwrites
     * the shared static application.
     */
    public CustomOneSignalNotificationHandler(Context context) {
        if (!(context instanceof Application)) {
            throw new IllegalStateException("context must be an instanceOf Application");
        }
        application = (Application) context;
    }

    public void notificationOpened(OSNotificationOpenResult result) {

        String url = "";
        JSONObject data = result.notification.payload.additionalData;
        if (data != null && data.has("link")) {
            url = data.optString("link");
            Timber.i(TAG, new Object[]{url});
        }

        OSNotificationAction.ActionType action = result.action.type;
        if (action == OSNotificationAction.ActionType.ActionTaken) {
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
            String actionKey = result.action.actionID;
            // Example: with data {"link":"A","b1":"B"}, button b1 gives B and button b2 falls back
            // to A; optString yields "" for a missing key.
            if (data != null && data.has(actionKey)) {
                url = data.optString(actionKey);
            } else if (data != null) {
                url = data.optString("link");
            }
        }

        Intent intent = new Intent(application, MainActivity.class);
        if (application != null) {
            intent.putExtra(application.getResources().getString(R.string.url_to_open_label), url);
            Log.i("notificationopenhandler", url);
            // NEW_TASK is required to start an activity from a non-activity context;
            // REORDER_TO_FRONT brings an existing MainActivity forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            application.startActivity(intent);
        }
    }

    /**
     * Getting the Tag of the class.
     */
    public static final String TAG = CustomOneSignalNotificationHandler.class.getSimpleName();
}
