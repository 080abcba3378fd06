/*
 * Handles each OneSignal push by building and posting its own notification. It first decides
 * whether to suppress the push: when the payload lists suppressOnKeys, one of them matches the
 * last accessed URL saved in the shared preferences file after normalisation, and the
 * app-backgrounded flag is stored as false, nothing is posted. Otherwise action buttons become
 * title/link/key maps, and a NotificationCompat notification is built with a Glide-loaded custom
 * background, a custom collapsed layout, a big-picture style or the plain layout, then posted
 * under id 0. The static NotificationHelper.mContextReference is set to the application context
 * before building and read back at each later step.
 */
package co.zalmera.pro.notifications.oneSignalNotifUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import co.zalmera.pro.R;
import co.zalmera.pro.notifications.ActionReceiver;
import co.zalmera.pro.ui.home_screen.MainActivity;

import androidx.core.app.NotificationCompat;

import app.uri.UriBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import app.shared.utils.notification.NotificationHelper;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class ExtenderService extends NotificationExtenderService {
    public static final String TAG = ExtenderService.class.getSimpleName();

    // Removes the gzpAdvertisingId, notificationAction and id query parameters so URLs can be compared
    public final String addTrackingParams(String url) {
        UriBuilder uriBuilder = UriBuilder.INSTANCE;
        Context applicationContext = getApplicationContext();
        String withoutAdvertisingId = uriBuilder.stripQueryParameter(url, "gzpAdvertisingId", applicationContext);
        UriBuilder actionUriBuilder = UriBuilder.INSTANCE;
        Context actionContext = getApplicationContext();
        String withoutAction = actionUriBuilder.stripQueryParameter(withoutAdvertisingId, "notificationAction", actionContext);
        UriBuilder idUriBuilder = UriBuilder.INSTANCE;
        Context idContext = getApplicationContext();
        return idUriBuilder.stripQueryParameter(withoutAction, "id", idContext);
    }

    // Shows the notification itself unless the last accessed URL matches one of the suppressed keys
    // while the app is in the foreground
    @Override
    public boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        try {
            String link;
            // Kotlin's parameter check throws for a null argument, so the throw null after it is
            // not reached.
            if (notification == null) {
                Intrinsics.checkNotNullParameter(notification, "notification");
                throw null;
            }
            // additionalData may be null when the push carries no custom data, and every later
            // read checks for that.
            JSONObject data = notification.payload.additionalData;
            // No additional data or no link key leaves link empty, and the content intent then
            // opens MainActivity without a URL extra.
            if (data == null || !data.has("link")) {
                link = "";
            } else {
                link = data.optString("link");
                Timber.i(TAG, notification);
            }
            Context applicationContext = getApplicationContext();
            String lastAccessedUrlKey = applicationContext.getResources().getString(R.string.last_accessed_url);
            boolean notifDisplayed = true;
            // Suppression is only considered when the payload has suppressOnKeys and the
            // preferences file already holds a last accessed URL; otherwise notifDisplayed stays
            // true.
            if (data != null && data.has("suppressOnKeys") && sharedPreferencesFile().contains(lastAccessedUrlKey)) {
                String savedLastAccessedUrl = sharedPreferencesFile().getString(lastAccessedUrlKey, null);
                if (savedLastAccessedUrl == null) {
                    // Fallback if getString yields null.
                    savedLastAccessedUrl = "https://games.example";
                }
                Log.i("inside url", savedLastAccessedUrl);
                UriBuilder uriBuilder = UriBuilder.INSTANCE;
                Context lastUrlContext = getApplicationContext();
                // The stored URL and every suppress key go through the same
                // getBuilder(...).build() path, so whatever that builder adds or changes applies
                // to both sides of the comparison.
                String lastAccessedUrl = uriBuilder.getBuilder(lastUrlContext, Uri.parse(savedLastAccessedUrl)).build().toString();
                // getJSONArray throws JSONException when suppressOnKeys is not an array; the catch
                // at the end rethrows it, so processing of the whole push fails.
                JSONArray suppressArray = data.getJSONArray("suppressOnKeys");
                ArrayList<String> suppressKeys = new ArrayList<>();
                // collectKeys needs a counter of at least 1, since 0 would read index -1, hence
                // the length check.
                if (suppressArray.length() > 0) {
                    // Keys are collected in reverse order, which does not change the outcome
                    // because any single match suppresses.
                    collectKeys(suppressArray, suppressKeys, suppressArray.length());
                    Iterator<String> it = suppressKeys.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String suppressUrl = it.next();
                        if (!suppressUrl.startsWith("http") && !suppressUrl.startsWith("https")) {
                            Uri tempUri = Uri.parse(suppressUrl);
                            Uri.Builder tempUriBuilder = tempUri.buildUpon();
                            tempUriBuilder.scheme("https");
                            tempUriBuilder.encodedAuthority("www." + getResources().getString(R.string.zalmera_host_name));
                            suppressUrl = tempUriBuilder.build().toString();
                        }
                        UriBuilder suppressUriBuilder = UriBuilder.INSTANCE;
                        Context suppressContext = getApplicationContext();
                        String suppressedUrl = suppressUriBuilder.getBuilder(suppressContext, Uri.parse(suppressUrl)).build().toString();
                        Log.i("suppressedUrl", addTrackingParams(suppressedUrl));
                        Log.i("last url", addTrackingParams(lastAccessedUrl));
                        if (addTrackingParams(suppressedUrl).equals(addTrackingParams(lastAccessedUrl))) {
                            // The match only suppresses when the app-backgrounded flag exists and
                            // is false; with the flag missing or true the notification still
                            // shows. The first suppressing match ends the loop.
                            if (sharedPreferencesFile().contains("app-backgrounded") && !sharedPreferencesFile().getBoolean("app-backgrounded", false)) {
                                notifDisplayed = false;
                                break;
                            }
                        }
                    }
                }
            }
            String customBgUrl = "";
            // A non-empty custom_bg takes precedence over fancy, which takes precedence over a big
            // picture, when the views are chosen below.
            if (data != null && data.has("custom_bg")) {
                customBgUrl = data.optString("custom_bg");
            }
            // fancy is true only for a value that Boolean.parseBoolean accepts, that is "true" in
            // any letter case; a JSON boolean true also works because optString renders it as
            // "true".
            boolean fancy = data != null && data.has("fancy") && Boolean.parseBoolean(data.optString("fancy"));
            String bigPictureUrl = notification.payload.bigPicture;
            String smallIconUrl = notification.payload.smallIcon;
            // Same additionalData object as data, read again here for the button links.
            JSONObject gzpCustom = notification.payload.additionalData;
            List<OSNotificationPayload.ActionButton> payloadButtons = notification.payload.actionButtons;
            List<OSNotificationPayload.ActionButton> buttons;
            if (payloadButtons == null) {
                buttons = new ArrayList<>();
            } else {
                buttons = payloadButtons;
            }
            List<Map<String, String>> obtainActions = new ArrayList<>();
            Iterator<OSNotificationPayload.ActionButton> buttonIterator = buttons.iterator();
            while (buttonIterator.hasNext()) {
                OSNotificationPayload.ActionButton button = buttonIterator.next();
                String actionKey = button.id;
                String actionLink;
                // Each button's link is the additionalData value under the button id when present,
                // else the payload link, else empty; e.g. id play with {"play":"a","link":"b"}
                // gives a, and with only {"link":"b"} gives b.
                if (gzpCustom == null || !gzpCustom.has(actionKey)) {
                    actionLink = gzpCustom != null ? gzpCustom.optString("link") : "";
                } else {
                    actionLink = gzpCustom.optString(actionKey);
                }
                HashMap<String, String> action = new HashMap<>();
                String buttonText = button.text;
                // A button without text throws here, and the rethrow at the end fails the whole
                // push.
                Intrinsics.checkExpressionValueIsNotNull(buttonText, "action.text");
                action.put("title", buttonText);
                action.put("link", actionLink);
                Intrinsics.checkExpressionValueIsNotNull(actionKey, "actionKey");
                action.put("key", actionKey);
                obtainActions.add(action);
            }
            // A suppressed push skips building entirely; the method still returns true below.
            if (notifDisplayed) {
                NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
                Context helperContext = getApplicationContext();
                String title = notification.payload.title;
                Intrinsics.checkExpressionValueIsNotNull(title, "notification.payload.title");
                String body = notification.payload.body;
                Intrinsics.checkExpressionValueIsNotNull(body, "notification.payload.body");
                // Every later step reads the context back from this static weak reference, which
                // is shared with NotificationHelper, so it must be assigned before the builder
                // code runs.
                NotificationHelper.mContextReference = new WeakReference<>(helperContext);
                NotificationManager notificationManager = notificationHelper.getNotificationManager(helperContext);
                // Stays null, and nothing is posted, if the weak reference has already lost the
                // context.
                NotificationCompat.Builder mBuilder = null;
                WeakReference<Context> contextReference = NotificationHelper.mContextReference;
                if (contextReference != null) {
                    Context context = contextReference.get();
                    if (context != null) {
                        WeakReference<Context> intentContextReference = NotificationHelper.mContextReference;
                        if (intentContextReference != null) {
                            Context intentContext = intentContextReference.get();
                            Intent openHomeActivityIntent = new Intent(intentContext, MainActivity.class);
                            // The URL extra is only added for a non-empty link, under the key from
                            // the url_to_open_label string.
                            if (link.length() > 0) {
                                openHomeActivityIntent.putExtra(context.getResources().getString(R.string.url_to_open_label), link);
                            }
                            WeakReference<Context> pendingContextReference = NotificationHelper.mContextReference;
                            if (pendingContextReference != null) {
                                // With FLAG_UPDATE_CURRENT the extras of
                                // an existing matching PendingIntent are replaced with this link.
                                PendingIntent broadcastIntent = PendingIntent.getActivity(pendingContextReference.get(), 0, openHomeActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID);
                                mBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
                                mBuilder.setContentIntent(broadcastIntent);
                                mBuilder.setContentTitle(title);
                                mBuilder.setContentText(body);
                                mBuilder.setAutoCancel(true);
                                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                                // DEFAULT_ALL turns on the default sound, vibration and lights.
                                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                                // An empty string is passed when the payload has no small icon
                                // URL; the result also serves as the large icon in the big-picture
                                // branch.
                                Bitmap smallIcon = notificationHelper.loadBitmap(smallIconUrl != null ? smallIconUrl : "");
                                mBuilder.setLargeIcon(smallIcon);
                                WeakReference<Context> packageContextReference = NotificationHelper.mContextReference;
                                if (packageContextReference != null) {
                                    Context packageContext = packageContextReference.get();
                                    // Heads-up layout with title and body; it is only attached in
                                    // the custom background and fancy branches.
                                    RemoteViews remoteView = new RemoteViews(packageContext != null ? packageContext.getPackageName() : null, R.layout.notification_custom_heads_up);
                                    remoteView.setTextViewText(R.id.notif_title, title);
                                    remoteView.setTextViewText(R.id.notif_msg, body);
                                    for (Map actionMap : obtainActions) {
                                        WeakReference<Context> actionContextReference = NotificationHelper.mContextReference;
                                        if (actionContextReference != null) {
                                            Context actionContext = actionContextReference.get();
                                            // ActionReceiver gets the button's link as
                                            // zalmera-action and its id as action-key.
                                            Intent actionIntent = new Intent(actionContext, ActionReceiver.class);
                                            actionIntent.putExtra("zalmera-action", (String) actionMap.get("link"));
                                            actionIntent.putExtra("action-key", (String) actionMap.get("key"));
                                            WeakReference<Context> broadcastContextReference = NotificationHelper.mContextReference;
                                            if (broadcastContextReference != null) {
                                                Context broadcastContext = broadcastContextReference.get();
                                                // The request code is the map's position, so buttons
                                                // 0, 1 and 2 get separate broadcasts that do not
                                                // overwrite each other's extras; indexOf compares
                                                // maps by content, so two buttons with identical
                                                // title, link and key share the first one's code.
                                                PendingIntent actionPendingIntent = PendingIntent.getBroadcast(broadcastContext, obtainActions.indexOf(actionMap), actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                                mBuilder.addAction(R.id.browser_actions_menu_item_icon, (CharSequence) actionMap.get("title"), actionPendingIntent);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                                            throw null;
                                        }
                                    }
                                    if (customBgUrl.length() > 0) {
                                        WeakReference<Context> imageViewContextReference = NotificationHelper.mContextReference;
                                        if (imageViewContextReference != null) {
                                            Context imageViewContext = imageViewContextReference.get();
                                            RemoteViews customBigImageExpandedView = new RemoteViews(imageViewContext != null ? imageViewContext.getPackageName() : null, R.layout.notification_custom_image);
                                            mBuilder.setCustomContentView(customBigImageExpandedView);
                                            mBuilder.setCustomBigContentView(customBigImageExpandedView);
                                            mBuilder.setCustomHeadsUpContentView(remoteView);
                                            WeakReference<Context> targetContextReference = NotificationHelper.mContextReference;
                                            if (targetContextReference != null) {
                                                Context targetContext = targetContextReference.get();
                                                // The target wraps a notification built now, before
                                                // the image exists, and id 0, the same id posted
                                                // below; when Glide finishes loading it sets the
                                                // bitmap into notif_big_img and re-posts under id 0,
                                                // replacing the version without the image.
                                                NotificationTarget notificationTarget = new NotificationTarget(targetContext, R.id.notif_big_img, customBigImageExpandedView, mBuilder.build(), 0);
                                                WeakReference<Context> glideContextReference = NotificationHelper.mContextReference;
                                                if (glideContextReference != null) {
                                                    Context glideContext = glideContextReference.get();
                                                    if (glideContext != null) {
                                                        // The load is asynchronous, so notify(0) at the end
                                                        // of this method usually posts first and this load
                                                        // updates that notification later.
                                                        Glide.with(glideContext).asBitmap().load(customBgUrl).into(notificationTarget);
                                                    } else {
                                                        Intrinsics.throwNpe();
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                                            throw null;
                                        }
                                    } else if (fancy) {
                                        WeakReference<Context> collapsedContextReference = NotificationHelper.mContextReference;
                                        if (collapsedContextReference != null) {
                                            Context collapsedContext = collapsedContextReference.get();
                                            // The collapsed layout shows the same title and body
                                            // and is used for both the normal and expanded views.
                                            RemoteViews collapsedView = new RemoteViews(collapsedContext != null ? collapsedContext.getPackageName() : null, R.layout.notification_custom_collapsed);
                                            collapsedView.setTextViewText(R.id.notif_title, title);
                                            collapsedView.setTextViewText(R.id.notif_msg, body);
                                            mBuilder.setCustomContentView(collapsedView);
                                            mBuilder.setCustomBigContentView(collapsedView);
                                            mBuilder.setCustomHeadsUpContentView(remoteView);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                                            throw null;
                                        }
                                    } else if (bigPictureUrl == null || bigPictureUrl.length() <= 0) {
                                        if (smallIconUrl != null) {
                                            smallIconUrl.length();
                                        }
                                    } else {
                                        Bitmap bigPictureBM = notificationHelper.loadBitmap(bigPictureUrl);
                                        // The second setLargeIcon overrides the first, so the
                                        // downloaded small icon ends up as the large icon.
                                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                                        mBuilder.setLargeIcon(smallIcon);
                                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                                        bigPictureStyle.bigPicture(bigPictureBM);
                                        bigPictureStyle.bigLargeIcon(smallIcon);
                                        mBuilder.setStyle(bigPictureStyle);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContextReference");
                    throw null;
                }
                if (mBuilder != null) {
                    // Id 0 is fixed, so each posted notification replaces the previous one from
                    // this service.
                    notificationManager.notify(0, mBuilder.build());
                }
            }
            // True is also returned for suppressed pushes; for OneSignal's extender service, true
            // means the SDK does not display its own notification.
            return true;
        } catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Appends array[counter-1] down to array[0], so keys end up in reverse order; e.g.
     * ["a","b","c"] with counter 3 yields c, b, a. counter must lie between 1 and the array
     * length, and recursion depth equals counter.
     */
    public final void collectKeys(JSONArray array, ArrayList<String> keys, int counter) throws JSONException {
        keys.add(array.getString(counter - 1));
        if (counter != 1) {
            collectKeys(array, keys, counter - 1);
        }
    }

    /**
     * The file name comes from the preference_file_key string resource, and the file is opened in
     * private mode.
     */
    public final SharedPreferences sharedPreferencesFile() {
        Context applicationContext = getApplicationContext();
        // Each call looks the file up again, and the same file is
        // shared with whatever code writes the last accessed URL and the backgrounded flag.
        SharedPreferences sharedPref = applicationContext.getSharedPreferences(applicationContext.getResources().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        return sharedPref;
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T lets checked exceptions escape without a throws
        // clause; the RuntimeException return type is never produced, but it lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
