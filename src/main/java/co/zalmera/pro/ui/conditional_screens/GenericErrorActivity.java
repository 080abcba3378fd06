/*
 * onCreate builds the screen from fixed resources, shows a snackbar anchored on the illustration,
 * and wires the two clickable views to static helpers that forward to instance methods. errorImage
 * is kept in a field because retryConnection later anchors its own snackbar on it.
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
import co.zalmera.pro.ui.home_screen.MainActivity;

import com.bumptech.glide.Glide;

import io.fabric.sdk.android.services.common.CommonUtils;

/**
 * Shown after a load failure. The button opens the network settings, and the reload link returns
 * to MainActivity only while CommonUtils.canTryConnection reports true.
 */
public final class GenericErrorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // This replaces the basic layout that BaseActivity.onCreate set, so every findViewById
        // call below looks up views in activity_generic_error.
        setContentView(R.layout.activity_generic_error);
        View view = this.findViewById(R.id.error_image);
        errorImage = (ImageView) view;
        errorImage.setContentDescription(getResources().getString(R.string.no_network_image_desc));
        // The drawable resource id is boxed so that Glide loads it as a resource into the
        // ImageView.
        Glide.with(this).load(Integer.valueOf(R.drawable.ic_something_went_wrong_illustration)).into(errorImage);
        Button enableButton = (Button) this.findViewById(R.id.error_handler_btn);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                GenericErrorActivity.onSettingsClick(GenericErrorActivity.this);
            }
        });
        enableButton.setText(getResources().getString(R.string.loading_error_btn_text));
        TextView errorHeadingText = (TextView) this.findViewById(R.id.error_heading);
        TextView errorSubheadingText = (TextView) this.findViewById(R.id.error_subheading);
        errorHeadingText.setText(getResources().getString(R.string.loading_error_heading_text));
        errorSubheadingText.setText(getResources().getString(R.string.loading_error_subheading_text));

        // This snackbar appears at creation whether or not a connection is available.
        SnackbarHelper.INSTANCE.showSnackbar(errorImage, getResources().getString(R.string.no_network_snackbar_text));
        TextView internetSwitchButton = (TextView) this.findViewById(R.id.no_network_reload);

        internetSwitchButton.setText(getResources().getString(R.string.no_internet_switch_text));
        internetSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                GenericErrorActivity.onRetryClick(GenericErrorActivity.this);
            }
        });

        // When canTryConnection is already true at creation, the reload link is made invisible; INVISIBLE
        // still keeps its space in the layout.
        if (CommonUtils.canTryConnection(this)) {
            internetSwitchButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Static entry points used by the anonymous click listeners; each one only forwards to the
     * matching instance method on the given activity.
     */
    public static final void onSettingsClick(GenericErrorActivity activity) {
        activity.openNetworkSettings();
    }

    public static final void onRetryClick(GenericErrorActivity activity) {
        activity.retryConnection();
    }

    public final void openNetworkSettings() {

        Intent intent;


        // From API 29 the connectivity panel intent is started directly, and the resolve check
        // below runs only on older versions.
        if (Build.VERSION.SDK_INT >= 29) {
            intent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
        } else {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // An empty result means no activity would
            // accept the intent, and startActivity would then throw.
            List<ResolveInfo> intentRes = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean supportSettings = !intentRes.isEmpty();
            if (supportSettings == false) {
                Toast.makeText(this, this.getResources().getString(R.string.no_application_error_label), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Reached on API 29 and above, or on older versions when at least one activity accepts the
        // wireless settings intent.
        this.startActivity(intent);
    }

    public final void retryConnection() {

        // Example: with no usable connection the user stays here and only a snackbar appears.
        // Otherwise MainActivity is started and this screen is finished, so Back does not return
        // to it.
        if (CommonUtils.canTryConnection(this)) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            startActivity(mainIntent);
            finish();

        } else {
            SnackbarHelper.INSTANCE.showSnackbar(errorImage, getResources().getString(R.string.network_error_label));
        }

    }

    /**
     * Assigned in onCreate and null until then, so retryConnection must not run before onCreate.
     */
    public ImageView errorImage;
}
