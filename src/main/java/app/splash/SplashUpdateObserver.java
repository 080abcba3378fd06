/*
 * Observer that decides what the splash screen does once an update listing arrives.
 */
package app.splash;

import androidx.lifecycle.Observer;

import co.zalmera.pro.pojo.UpdateListing;
import co.zalmera.pro.ui.splash_screen.SplashScreen;

public final class SplashUpdateObserver<T>
        implements Observer<UpdateListing> {
    @Override
    public void onChanged(UpdateListing listing) {

        String versionStatusOfListing;
        // A null listing is treated as a failed fetch: the event is logged and the game starts
        // anyway.
        if (listing == null) {
            SplashScreen.logEventOf(screen, "update_listing_failure", "success");
            screen.startGame();
        } else {
            versionStatusOfListing = listing.getVersionStatus();
            // Only these two statuses go to the listing handler; any other status, including null,
            // starts the game.
            if ("unsupported".equals(versionStatusOfListing)
                    || "update_available".equals(versionStatusOfListing)) {

                SplashScreen.handleListingOf(screen, listing);

            } else {
                SplashScreen.startGameOf(screen);

            }
        }
    }

    public SplashUpdateObserver(SplashScreen screen) {
        this.screen = screen;
    }

    public final SplashScreen screen;
}
