/*
 * Runnable that, when run, logs the URL, loads it into the activity's web view, then reapplies the
 * status bar color and hides the system UI.
 */
package app.home.tasks;

import co.zalmera.pro.ui.home_screen.MainActivity;

import timber.log.Timber;

public final class LoadUrlFromGroupTask
        implements Runnable {
    @Override
    public final void run() {

        Timber.v(MainActivity.TAG, new Object[]{url});
        MainActivity.getBinding(owner.this$0).webView.loadUrl(url);
        owner.this$0.applyStatusBarColor();
        owner.this$0.hideSystemUi();
    }

    public LoadUrlFromGroupTask(MainActivity.UrlHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    /**
     * The activity is reached through the owner's this$0 field.
     */
    public final MainActivity.UrlHandler owner;
    public final String url;
}
