/*
 * A JavaScript interface for the page shown in the app's WebView. Each @JavascriptInterface method
 * checks its arguments and forwards the call, most of them with a callback name from the page, to
 * the MainActivity held in the activity field. One shared instance comes from
 * Companion.getInstance, and setActivityContext must run before any bridge method, or each one
 * throws Kotlin's uninitialized-property exception. getAppPackageNameAndVCode and listenForOtpCall
 * return a Gson-serialized WebBridgeModel with the package name and a fixed version code string,
 * while sendOtpToWeb pushes a similar payload back by loading a javascript: URL on the WebView's
 * thread.
 */
package co.zalmera.pro.webview_config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import co.zalmera.pro.pojo.TxnObject;
import co.zalmera.pro.pojo.WebBridgeModel;
import co.zalmera.pro.ui.home_screen.MainActivity;

import com.google.android.gms.common.annotation.KeepName;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kotlin.jvm.internal.Intrinsics;

@KeepName
public final class WebAppBridge {

    /**
     * Holds the bridge that Companion.getInstance creates on first use; every later getInstance
     * call returns this same object along with whatever activity it last received.
     */
    public static WebAppBridge sBridge; // static reference of the WebAppBridge object
    public static final String TAG = "WebAppBridge";
    public static final Companion Companion = new Companion();

    /**
     * Assigned only by setActivityContext in this file. While it is null, every bridge method
     * throws UninitializedPropertyAccessException instead of calling through.
     */
    @Keep
    public MainActivity activity;

    /**
     * Called by page JavaScript on the WebView's background thread. It returns JSON of a
     * WebBridgeModel holding the activity's package name, the literal version code, status success
     * and an empty message.
     */
    @Keep
    @JavascriptInterface
    public final String getAppPackageNameAndVCode(String callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }

        if (this.activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        String packagename = this.activity.getPackageName();
        String versionccode = String.valueOf("140032");
        String status = "success";
        String msg = "";

        WebBridgeModel webBridgeModel = new WebBridgeModel(packagename, versionccode, status, msg);
        Gson gson = new Gson();
        String versionCodeAndName = gson.toJson(webBridgeModel);
        return versionCodeAndName;
    }

    @Keep
    @JavascriptInterface
    public final void checkNetworkStatus(String isConnected) {
        if (isConnected == null) {
            Intrinsics.checkNotNullParameter(isConnected, "isConnected");
            throw null;
        }

        // The connectivity flag arrives as the page's string and is passed to
        // onConnectivityChanged without parsing.
        MainActivity activity = this.activity;
        if (activity != null) {
            activity.onConnectivityChanged(isConnected);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Keep
    @JavascriptInterface
    public final void startPaymentTransaction(String callback, String json) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }

        if (json == null) {
            Intrinsics.checkNotNullParameter(json, "json");
            throw null;
        }

        Log.d("Json", json);
        MainActivity activity = this.activity;
        if (activity != null) {
            String data = json;
            Gson gson = new Gson();
            // Parses the text into a JSON tree first and then maps it to TxnObject. Malformed JSON
            // throws back into the JavaScript call, and a literal JSON null would fail the
            // not-null check that follows.
            Object obj = gson.fromJson(new JsonParser().parse(data), TxnObject.class);
            Intrinsics.checkExpressionValueIsNotNull(obj, "Gson()\n                .…), TxnObject::class.java)");
            activity.setPaytmTransaction((TxnObject) obj, callback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Keep
    @JavascriptInterface
    public final void getPhotoDetails(String callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }

        MainActivity activity = this.activity;
        if (activity != null) {
            // Like the other forwarding methods, this runs on the bridge thread and hands the
            // callback name on unchanged; it does not switch threads itself.
            activity.requestStoragePermission(callback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Keep
    @JavascriptInterface
    public final void initFacebookSignIn(String callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }

        MainActivity activity = this.activity;
        if (activity != null) {
            activity.startFacebookLogin(callback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @JavascriptInterface
    @Keep
    public final void initGoogleSignIn(String callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }

        MainActivity activity = this.activity;
        if (activity != null) {
            activity.startGoogleSignIn(callback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Keep
    @JavascriptInterface
    public final void uploadChosenPhoto(String callback, String bucketObject) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }

        if (bucketObject == null) {
            Intrinsics.checkNotNullParameter(bucketObject, "bucketObject");
            throw null;
        }

        MainActivity activity = this.activity;
        if (activity != null) {
            // The order is reversed: uploadKycPhoto takes the bucket object first and the callback
            // second, the opposite of this method's parameters.
            activity.uploadKycPhoto(bucketObject, callback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Keep
    @JavascriptInterface
    public final void getUserPhoneNumber(String callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }

        MainActivity activity = this.activity;
        if (activity != null) {
            activity.requestPhoneNumberHint(callback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Keep
    @JavascriptInterface
    public final String listenForOtpCall(String callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }

        // Builds the same package-and-version JSON as getAppPackageNameAndVCode and returns it
        // once listening has started. The OTP itself is delivered separately, and sendOtpToWeb is
        // the path in this file that pushes one to the page.
        String versionCodeAndName = getAppPackageNameAndVCode(callback);
        MainActivity activity = this.activity;
        if (activity != null) {
            activity.startOtpListening();
            return versionCodeAndName;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Keep
    @JavascriptInterface
    public final void sendOtpToWeb(String otp, String packageName) {
        if (otp == null) {
            Intrinsics.checkNotNullParameter(otp, "otp");
            throw null;
        }

        if (packageName == null) {
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            throw null;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("otp", otp);
        String versionccode = String.valueOf("140032");
        String status = "success";

        // The OTP is wrapped twice: first as its own JSON text in msg, then as a string field
        // inside the WebBridgeModel JSON. For example, otp 1234 gives msg {"otp":"1234"}, which
        // appears escaped inside the outer object, so the page must parse msg again.
        String msg = jsonObject.toString();

        WebBridgeModel webBridgeModel = new WebBridgeModel(packageName, versionccode, status, msg);
        Gson gson = new Gson();
        // Gson output is a JSON object literal, so it can be placed directly as the argument to
        // the page's onGetUserOtpFromBridge function.
        String javascript = "javascript:onGetUserOtpFromBridge(" + gson.toJson(webBridgeModel) + ");";

        Activity activity = this.activity;
        if (activity != null) {
            // skip only when the activity is both destroyed and finishing
            if (activity.isDestroyed()) {
                Activity activity2 = this.activity;
                if (activity2 != null) {
                    if (activity2.isFinishing()) {
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
            }
            MainActivity mainActivity = this.activity;
            if (mainActivity != null) {
                // post runs the load on the WebView's UI thread, which loadUrl needs, because this
                // method was called from the bridge thread. The runnable re-reads the activity
                // field when it runs.
                mainActivity.getWebView().post(new Runnable() {
                    @Override
                    public final void run() {
                        MainActivity webActivity = WebAppBridge.this.activity;
                        if (webActivity != null) {
                            webActivity.getWebView().loadUrl(javascript);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @JavascriptInterface
    @Keep
    public final void saveOneSignalUserId(String callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "callback");
            throw null;
        }
        MainActivity activity = this.activity;
        if (activity != null) {
            activity.requestData(callback);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @JavascriptInterface
    @Keep
    public final void changeLanguage(String languageCode) {
        if (languageCode == null) {
            Intrinsics.checkNotNullParameter(languageCode, "languageCode");
            throw null;
        }
        MainActivity activity = this.activity;
        if (activity != null) {
            activity.changeLanguage(languageCode);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }


    /**
     * Accepts only a MainActivity; any other Context, such as an application context, throws
     * IllegalStateException, so the WebView must be created with the activity as its context.
     * Since the bridge is shared, each call replaces the activity used by every later bridge call.
     */
    @Keep
    public final void setActivityContext(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (!(context instanceof MainActivity)) {
            throw new IllegalStateException("context must be an instanceOf MainActivity");
        }
        this.activity = (MainActivity) context;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Creates the bridge on the first call and returns the same object afterwards, so each
         * WebView set up by WebViewConfig shares one bridge and one activity reference.
         */
        public final WebAppBridge getInstance() {
            if (WebAppBridge.sBridge == null) {
                WebAppBridge.sBridge = new WebAppBridge();
            }
            return WebAppBridge.sBridge;
        }

    }

}
