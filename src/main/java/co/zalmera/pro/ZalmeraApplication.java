/*
 * Application class that creates a LocaleManager in attachBaseContext, wraps its base context in
 * that manager's locale and reapplies the locale on configuration changes. In onCreate it plants
 * LogTree, publishes itself for getApp and starts OneSignal with a handler for opened
 * notifications. Because attachBaseContext runs before onCreate, the static localeManager is set
 * before getApp returns non-null, and reading it through Companion before then throws.
 */
package co.zalmera.pro;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.notify.CustomOneSignalNotificationHandler;

import co.zalmera.pro.util.LocaleManager;

import com.onesignal.OneSignal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class ZalmeraApplication extends Application {

    public static final Companion Companion = new Companion(null);
    public static LocaleManager localeManager;
    private static ZalmeraApplication app;

    @Override
    public void attachBaseContext(Context base) {
        if (base == null) {
            Intrinsics.checkNotNullParameter(base, "base");
            throw null;
        }
        localeManager = new LocaleManager(base);
        LocaleManager localeManager2 = localeManager;
        if (localeManager2 != null) {
            // The context handed to super is the one setLocale returns, so resources looked up
            // through this application go through it.
            super.attachBaseContext(localeManager2.setLocale(base));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("localeManager");
            throw null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
            throw null;
        }
        super.onConfigurationChanged(newConfig);
        LocaleManager localeManager2 = localeManager;
        if (localeManager2 != null) {
            // Unlike attachBaseContext, the context that setLocale returns is discarded here.
            localeManager2.setLocale(this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("localeManager");
            throw null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new LogTree());
        // getApp returns null until this line runs.
        app = this;
        OneSignal.startInit(this).setNotificationOpenedHandler(new CustomOneSignalNotificationHandler(this)).init();
    }

    /**
     * The running application; set in onCreate.
     */
    public static ZalmeraApplication getApp() {
        return app;
    }

    public String getLanguage(Context context) {
        // Goes through the Companion accessor, so it throws if called before attachBaseContext
        // assigned localeManager.
        return Companion.getLocaleManager().getLanguage(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final LocaleManager getLocaleManager() {
            LocaleManager localeManager = ZalmeraApplication.localeManager;
            if (localeManager != null) {
                return localeManager;
            }
            Intrinsics.throwUninitializedPropertyAccessException("localeManager");
            throw null;
        }
    }
}
