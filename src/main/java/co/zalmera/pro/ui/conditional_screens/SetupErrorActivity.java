/*
 * Error screen whose button leads to the store listing for the WebView package and whose reload
 * link returns to MainActivity. It reuses the no-network layout with its own texts and
 * illustration, and routes both clicks through ActionClickListener: type 0 for the store and type
 * 1 for MainActivity.
 */
package co.zalmera.pro.ui.conditional_screens;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalmera.pro.R;
import co.zalmera.pro.ui.BaseActivity;
import co.zalmera.pro.ui.home_screen.MainActivity;

import com.bumptech.glide.Glide;

public final class SetupErrorActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
        Intent intent = this.getIntent();
        // The Intent.EXTRA_INTENT value is read as a string and only printed with System.out;
        // nothing else on this screen uses it.
        if (intent.hasExtra("android.intent.extra.INTENT")) {
            String msg = intent.getStringExtra("android.intent.extra.INTENT");
            System.out.println(msg);
        }

        View view = this.findViewById(R.id.error_image);
        errorImage = (ImageView) view;
        errorImage.setContentDescription(getResources().getString(R.string.no_network_image_desc));
        Glide.with(this).load(Integer.valueOf(R.drawable.ic_no_web_view_illustration)).into(errorImage);
        Button enableButton = (Button) this.findViewById(R.id.error_handler_btn);
        enableButton.setOnClickListener(new ActionClickListener( 0, this));
        enableButton.setText(getResources().getString(R.string.no_package_btn_text));
        TextView internetSwitchButton = (TextView) this.findViewById(R.id.no_network_reload);
        internetSwitchButton.setOnClickListener(new ActionClickListener( 1, this));
        TextView errorHeadingText = (TextView) this.findViewById(R.id.error_heading);
        TextView errorSubheadingText = (TextView) this.findViewById(R.id.error_subheading);
        errorHeadingText.setText(getResources().getString(R.string.no_package_heading_text));
        errorSubheadingText.setText(getResources().getString(R.string.no_package_subheading_text));
    }

    /**
     * Static forwarders called by ActionClickListener, whose type picks which one runs.
     */
    public static final void onSettingsClick(SetupErrorActivity activity) {
        activity.openPlayStoreForWebView();
    }

    public static final void onRetryClick(SetupErrorActivity activity) {
        activity.openMainActivity();
    }

    public final void openPlayStoreForWebView() {

        String WEBVIEW_PACKAGE_NAME = "com.google.android.webview";
        String MARKET_BASE_URL = "market://details?id=";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_BASE_URL + WEBVIEW_PACKAGE_NAME));
        PackageManager packageManager = this.getPackageManager();
        boolean playStoreFound = false;
        // Flags 0 skips the MATCH_DEFAULT_ONLY filter, so activities without the default category
        // are listed too. The loop stops at the first one belonging to the com.android.vending
        // package.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            if ("com.android.vending".equals(info.activityInfo.applicationInfo.packageName)) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK together with RESET_TASK_IF_NEEDED and CLEAR_TOP opens the listing in a
                // task of its own rather than stacked above this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting the component makes the launch explicit, so no chooser appears even when
                // several apps handle market links.
                intent.setComponent(componentName);
                this.startActivity(intent);
                playStoreFound = true;
                break;
            }
        }

        // no Play Store app: open the listing in a browser instead
        if (!playStoreFound) {
            this.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + WEBVIEW_PACKAGE_NAME)));
        }
    }

    public final void openMainActivity() {

        // Example: a tap on the reload link starts MainActivity and finishes this screen, so Back
        // from MainActivity does not return here.
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    public ImageView errorImage;
}
