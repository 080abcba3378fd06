/*
 * Stores a chosen language code in the app's preference file and applies a language to a context.
 * It applies a language by setting the JVM default locale and updating that context's resources
 * configuration in place. setNewLocale saves before it applies, so later setLocale calls reuse the
 * same code.
 */
package co.zalmera.pro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import co.zalmera.pro.R;

import java.util.Locale;

/**
 * Keeps the language the user chose in the app's preference file and applies it to contexts; the
 * device's language is used until one is chosen.
 */
public final class LocaleManager {
    private static final String LANGUAGE_KEY = "language";

    private final SharedPreferences preferences;

    public LocaleManager(Context context) {
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
    }

    public Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public Context setNewLocale(Context context, String languageCode) {
        preferences.edit().putString(LANGUAGE_KEY, languageCode).apply();
        return updateResources(context, languageCode);
    }

    public String getLanguage(Context context) {
        // Falls back to the current default language when nothing is saved; because
        // updateResources changes that default, the fallback is the last language applied in this
        // process.
        return preferences.getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    private Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Changes the given context's resources in place and returns that same context; a code
        // such as hi becomes Locale hi.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
