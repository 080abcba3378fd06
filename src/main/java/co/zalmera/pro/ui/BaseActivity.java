/*
 * Common base for the app's screens. It applies the locale from the locale manager to the base
 * context, titles the screen from its manifest label, hides system navigation on every resume, and
 * records in shared preferences whether the app is backgrounded. The subclasses shown call
 * super.onCreate first and then set their own layout, which replaces the placeholder layout set
 * here.
 */
package co.zalmera.pro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import co.zalmera.pro.ZalmeraApplication;
import co.zalmera.pro.R;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context base) {

        // The locale must be applied before super.attachBaseContext, because resources resolved
        // through this activity read the context passed there.
        Context context = ZalmeraApplication.Companion.getLocaleManager().setLocale(base);
        super.attachBaseContext(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);

        try {

            PackageManager manager = getPackageManager();
            ActivityInfo info = manager.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            int resId = info.labelRes;
            // labelRes is 0 when the manifest gives no label resource, and in that case the
            // default title is kept.
            if (resId != 0)
                setTitle(resId);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause writes true and onResume writes false. When one of these screens opens another,
        // the first pauses before the second resumes, so the flag ends up false.
        SharedPreferences prefs = getAppPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("app-backgrounded", true);
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        SharedPreferences prefs = getAppPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("app-backgrounded", false);
        editor.apply();

    }

    public void hideSystemUi() {
        try {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {

        }
    }

    public void applyStatusBarColor() {
        try {
            // setStatusBarColor exists only from API 21, and the system bar background flag must
            // be set for the color to show.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {

        }
    }

    public final SharedPreferences getAppPreferences() {
        Context applicationContext = getApplicationContext();
        return applicationContext.getSharedPreferences(applicationContext.getResources().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }
}
