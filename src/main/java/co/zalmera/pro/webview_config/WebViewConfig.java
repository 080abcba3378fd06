/*
 * Applies the app's fixed WebView setup in one call. It enables JavaScript, DOM storage,
 * databases, geolocation, content and file access and cookies, including third-party ones, while
 * blocking mixed content and cross access from file URLs. It then registers the shared
 * WebAppBridge under a name from resources and binds that bridge to the WebView's context.
 * setConfig therefore needs a WebView created with a MainActivity context, because
 * setActivityContext throws otherwise.
 */
package co.zalmera.pro.webview_config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import co.zalmera.pro.R;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class WebViewConfig {

    public final static WebViewConfig INSTANCE = new WebViewConfig();

    @SuppressLint("SetJavaScriptEnabled")
    public final void setConfig(WebView mWebView) {
        if (mWebView == null) {
            Intrinsics.checkNotNullParameter(mWebView, "mWebView");
            throw null;
        }
        mWebView.setSoundEffectsEnabled(true);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setGeolocationEnabled(true);

        settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);

        settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);

        settings = mWebView.getSettings();
        settings.setAllowContentAccess(true);

        settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        mWebView.setHapticFeedbackEnabled(false);
        // An alpha of 1 out of 255 makes the background almost, but not fully, transparent.
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);
        // Both API 21 checks guard calls that first exist at that level: third-party cookie
        // control and the mixed-content mode.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            settings = mWebView.getSettings();
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings = mWebView.getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false);

        settings = mWebView.getSettings();
        settings.setAllowFileAccessFromFileURLs(false);

        settings = mWebView.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(false);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Turns on remote debugging of web contents only when the app is built debuggable; this is
        // a static setting, so it applies to every WebView in the process.
        mWebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        WebAppBridge webAppBridge = WebAppBridge.Companion.getInstance();
        // Pages see the bridge only after their next load, so setConfig should run before the
        // WebView's first loadUrl.
        mWebView.addJavascriptInterface(webAppBridge, mWebView.getContext().getString(R.string.web_bridge_handler));
        if (webAppBridge != null) {
            Context context = mWebView.getContext();
            webAppBridge.setActivityContext(context);
        }

    }

}
