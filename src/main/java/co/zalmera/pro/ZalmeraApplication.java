package co.zalmera.pro;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import co.zalmera.pro.util.LocaleManager;

import j.p.c.e_2;
import j.p.c.g_2;

/**
 * Holds a single LocaleManager in a static field so the companion getter and configuration
 * callbacks all use the instance built in attachBaseContext.
 */
public final class ZalmeraApplication extends Application {

    public static final Companion Companion = new Companion(null);
    public static LocaleManager localeManager;

    /**
     * The manager is created here, before the Application has its own base context, so the wrapped
     * context it returns becomes the base for the whole app.
     */
    @Override
    public void attachBaseContext(Context base) {
        if (base == null) {
            g_2.a("base");
            throw null;
        }
        localeManager = new LocaleManager(base);
        LocaleManager localeManager2 = localeManager;
        if (localeManager2 != null) {
            super.attachBaseContext(localeManager2.setLocale(base));
        } else {
            g_2.b("localeManager");
            throw null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            g_2.a("newConfig");
            throw null;
        }
        // The super call runs first, then the locale is set again, so that a system configuration
        // change does not replace the chosen locale.
        super.onConfigurationChanged(newConfig);
        LocaleManager localeManager2 = localeManager;
        if (localeManager2 != null) {
            localeManager2.setLocale(this);
        } else {
            g_2.b("localeManager");
            throw null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        n.a.a.a(new LogTree());
    }

    public static final class Companion {
        public Companion(e_2 marker) {
        }

        /**
         * Throws instead of returning null when called before attachBaseContext has set the field.
         */
        public final LocaleManager getLocaleManager() {
            LocaleManager localeManager = ZalmeraApplication.localeManager;
            if (localeManager != null) {
                return localeManager;
            }
            g_2.b("localeManager");
            throw null;
        }
    }
}
