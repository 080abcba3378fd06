/*
 * Shows a fixed warning screen with an illustration, a heading, a subheading and a single button
 * whose click finishes this activity. It keeps no state and starts no other screen, so what
 * appears after dismissal depends on what lies beneath it in the back stack.
 */
package co.zalmera.pro.ui.conditional_screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalmera.pro.R;
import co.zalmera.pro.ui.BaseActivity;

import com.bumptech.glide.Glide;

public final class RootedDeviceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the placeholder layout from BaseActivity.onCreate.
        setContentView(R.layout.activity_rooted_device);
        ImageView imageView = (ImageView) this.findViewById(R.id.error_image);
        imageView.setContentDescription(getResources().getString(R.string.rooted_device_image_desc));
        Glide.with(this).load(Integer.valueOf(R.drawable.ic_rooted)).into(imageView);
        TextView errorHeadingText = (TextView) this.findViewById(R.id.error_heading);
        TextView errorSubheadingText = (TextView) this.findViewById(R.id.error_subheading);
        errorHeadingText.setText(getResources().getString(R.string.rooted_device_heading_text));
        errorSubheadingText.setText(getResources().getString(R.string.rooted_device_subheading_text));
        Button dismissButton = (Button) this.findViewById(R.id.error_handler_btn);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // finish closes only this activity and leaves the rest of the task as it is.
                RootedDeviceActivity.this.finish();
            }
        });
        dismissButton.setText(getResources().getString(R.string.rooted_device_btn_text));
    }
}
