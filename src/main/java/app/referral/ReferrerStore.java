package app.referral;

import android.content.Context;
import android.content.SharedPreferences;

import co.zalmera.pro.R;

import timber.log.Timber;

/**
 * This class is responsible for storing the install referrer data in shared preferences.
 */
public final class ReferrerStore {
    /**
     * Stateless, so a single shared instance serves all callers.
     */
    public static final ReferrerStore INSTANCE = new ReferrerStore();

    /**
     * This method is responsible for saving the referrer data from the install referrer string.
     * @param context - context used to open the shared preferences
     * @param key the preference key to store the referrer under
     * @param installReferrer The referrer string to save
     */
    public final void storeReferrer(Context context, String key, String installReferrer) {
        Timber.i(TAG, new Object[]{installReferrer});
        // Writes to the app's private preference file, the same one the URI builder reads the
        // referrer from.
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getResources().getString(R.string.preference_file_key),
                Context.MODE_PRIVATE).edit();
        editor.putString(key, installReferrer);
        // apply() writes asynchronously, so a read right after this sees the in-memory value but
        // the disk write may not be finished.
        editor.apply();
    }

    /**
     * Getting the Tag of the class.
     */
    public static final String TAG = ReferrerStore.class.getSimpleName();
}
