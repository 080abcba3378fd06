/*
 * Runs the launch screen. A rooted device is sent to RootedDeviceActivity. Otherwise the layout is
 * bound, a download-complete receiver is registered and the view model's update listing is
 * observed. handleListing fills the update sheet from a listing: Update now saves the listing's
 * MD5 and starts the APK download, and the completion broadcast later opens that file through
 * DownloadedAttachmentUtil with the same MD5. Skip and startGame lead on to MainActivity, and the
 * static methods ending in Of let outside code run these steps on a given screen.
 */
package co.zalmera.pro.ui.splash_screen;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.changelog.VersionLogAdapter;
import app.databinding.BottomSheetBindingBase;
import app.databinding.SplashScreenBinding;
import app.splash.SplashScreenViewModel;
import app.splash.SplashUpdateObserver;
import app.update.DownloadedAttachmentUtil;
import app.update.UpdateDownloader;

import co.zalmera.pro.R;
import co.zalmera.pro.pojo.LatestVersion;
import co.zalmera.pro.pojo.UpdateListing;
import co.zalmera.pro.ui.BaseActivity;
import co.zalmera.pro.ui.conditional_screens.RootedDeviceActivity;
import co.zalmera.pro.ui.home_screen.MainActivity;
import co.zalmera.pro.util.RootDetector;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The launcher: checks for an update, then either offers it in the bottom sheet or goes on to the
 * game in MainActivity.
 */
public final class SplashScreen extends BaseActivity {
    /**
     * Stays null when onCreate returned early for a rooted device; onDestroy relies on that to
     * know whether the receiver was registered.
     */
    private SplashScreenBinding binding;
    /**
     * Holds the listing from handleListing until the download broadcast reads its MD5 back.
     */
    private SplashScreenViewModel viewModel;
    private FirebaseAnalytics firebaseAnalytics;

    // Opens the downloaded update for install once DownloadManager reports it complete
    private final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // DownloadManager puts the finished download's id in this extra; -1 stands for an
            // absent extra.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            // The expected MD5 comes from the listing that handleListing stored, the same value
            // saved to preferences when Update now was tapped.
            DownloadedAttachmentUtil.INSTANCE.openDownloadedApk(context, downloadId,
                    viewModel.getListing().getLatestVersion().getMd5());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any layout or receiver is set up, so a rooted device sees only
        // RootedDeviceActivity and this screen finishes with binding still null.
        if (RootDetector.INSTANCE.isRooted()) {
            startActivity(new Intent(this, RootedDeviceActivity.class));
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Registered for the activity's whole life, so a download started from the sheet is caught
        // while the sheet is showing; onDestroy undoes it.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        viewModel = ViewModelProviders.of(this).get(SplashScreenViewModel.class);
        // Each listing the view model publishes goes to SplashUpdateObserver, which is bound to
        // this activity's lifecycle.
        viewModel.getUpdateListing().observe(this, new SplashUpdateObserver<UpdateListing>(this));
    }

    @Override
    public void onDestroy() {
        // binding is set only on the path that registers the receiver, so the rooted early return
        // skips unregistering, which would throw for a receiver that was never registered.
        if (binding != null) {
            unregisterReceiver(downloadCompleteReceiver);
        }
        super.onDestroy();
    }

    public void startGame() {
        // Finishing keeps the splash out of the back stack, so Back from the game does not return
        // here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // Shows the update sheet; Skip is offered only when the running version is still supported
    private void handleListing(UpdateListing listing) {
        viewModel.setListing(listing);
        LatestVersion latestVersion = listing.getLatestVersion();
        BottomSheetBindingBase sheet = binding.bottomSheetBinding;
        sheet.changeLogRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Gives one change-log row per line of the version log, for example two rows for two lines
        // separated by a newline; String.split drops trailing empty strings, so a trailing newline
        // adds no blank row.
        sheet.changeLogRecycler.setAdapter(new VersionLogAdapter(latestVersion.getVersionLog().split("\n")));
        sheet.updateNowButton.setOnClickListener(view -> {
            logEvent("update_now_clicked", "success");
            // The MD5 is saved before the download starts, under the key ApkInstaller reads, so
            // the finished APK can later be checked against it.
            getAppPreferences().edit().putString(getString(R.string.download_file_md5), latestVersion.getMd5()).apply();
            UpdateDownloader.INSTANCE.startDownload(this, latestVersion.getApkUrl());
        });
        // Comparing from the literal keeps a null status from throwing; any status other than
        // update_available hides Skip, leaving Update now as the only way on.
        sheet.updateSkip.setVisibility("update_available".equals(listing.getVersionStatus()) ? View.VISIBLE : View.GONE);
        sheet.updateSkip.setOnClickListener(view -> {
            logEvent("update_skipped", "success");
            startGame();
        });
        // The sheet stays hidden until a listing has been handled.
        sheet.rootLayout.setVisibility(View.VISIBLE);
    }

    private void logEvent(String eventName, String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            firebaseAnalytics.logEvent(eventName, params);
        } catch (Exception ignored) {
            // logging never interrupts the flow
        }
    }

    /**
     * Static forms of the screen's steps that take the screen they act on; logEventOf and
     * handleListingOf reach private methods.
     */
    public static void logEventOf(SplashScreen screen, String eventName, String status) {
        screen.logEvent(eventName, status);
    }

    public static void handleListingOf(SplashScreen screen, UpdateListing listing) {
        screen.handleListing(listing);
    }

    public static void startGameOf(SplashScreen screen) {
        screen.startGame();
    }
}
