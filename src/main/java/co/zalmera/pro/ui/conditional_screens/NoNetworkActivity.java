/*
 * Offline screen: onCreate loads a fixed illustration and texts, shows a network error snackbar,
 * and wires the button to open network settings and the reload link to retry. A retry that finds a
 * connection starts SplashScreen, but this activity does not finish itself.
 */
package co.zalmera.pro.ui.conditional_screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.ui.common.util.SnackbarHelper;

import co.zalmera.pro.R;
import co.zalmera.pro.ui.BaseActivity;
import co.zalmera.pro.ui.splash_screen.SplashScreen;

import com.bumptech.glide.Glide;

import io.fabric.sdk.android.services.common.CommonUtils;

public final class NoNetworkActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the placeholder layout from BaseActivity.onCreate before any view lookup.
        setContentView(R.layout.activity_no_network);
        View view = this.findViewById(R.id.error_image);
        errorImage = (ImageView) view;
        errorImage.setContentDescription(getResources().getString(R.string.no_network_image_desc));
        try {
            Glide.with(this).load(Integer.valueOf(R.drawable.ic_offline)).into(errorImage);
        } catch (Exception ex) {
            // the screen stays usable without the illustration
        }


        Button enableButton = (Button) this.findViewById(R.id.error_handler_btn);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                NoNetworkActivity.onSettingsClick(NoNetworkActivity.this);
            }
        });
        enableButton.setText(getResources().getString(R.string.no_network_btn_text));

        // Unlike in GenericErrorActivity, the reload link stays visible whether or not a
        // connection already exists.
        TextView internetSwitchButton = (TextView) this.findViewById(R.id.no_network_reload);
        internetSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                NoNetworkActivity.onRetryClick(NoNetworkActivity.this);
            }
        });
        TextView errorHeadingText = (TextView) this.findViewById(R.id.error_heading);
        TextView errorSubheadingText = (TextView) this.findViewById(R.id.error_subheading);
        errorHeadingText.setText(getResources().getString(R.string.no_network_heading_text));
        errorSubheadingText.setText(getResources().getString(R.string.no_network_subheading_text));
        // The snackbar is shown every time onCreate runs, including when the activity is
        // recreated.
        SnackbarHelper.INSTANCE.showSnackbar(errorImage, getResources().getString(R.string.network_error_label));
    }

    /**
     * Static forwarders used by the anonymous listeners in onCreate.
     */
    public static final void onSettingsClick(NoNetworkActivity activity) {
        activity.openNetworkSettings();
    }

    public static final void onRetryClick(NoNetworkActivity activity) {
        activity.retryConnection();
    }

    public final void openNetworkSettings() {

        Intent intent;


        // Settings.Panel exists only from API 29, so older versions fall back to the wireless
        // settings screen after a resolve check.
        if (Build.VERSION.SDK_INT >= 29) {
            intent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
        } else {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // With no match the method shows a toast instead of
            // launching.
            List<ResolveInfo> intentRes = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean supportSettings = !intentRes.isEmpty();
            if (supportSettings == false) {
                Toast.makeText(this, this.getResources().getString(R.string.no_application_error_label), Toast.LENGTH_LONG).show();
                return;
            }
        }
        this.startActivity(intent);
    }

    public final void retryConnection() {

        // No finish() follows the start, so this activity stays in the back stack below
        // SplashScreen unless something else removes it.
        if (CommonUtils.canTryConnection(this)) {
            Intent mainIntent = new Intent(this, SplashScreen.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(mainIntent);

        } else {
            SnackbarHelper.INSTANCE.showSnackbar(errorImage, getResources().getString(R.string.network_error_label));
        }

    }

    /**
     * Set in onCreate and reused by retryConnection as the snackbar anchor.
     */
    public ImageView errorImage;
}
