package app.home.tasks;

import co.zalmera.pro.ui.home_screen.MainActivity;

/**
 * This class loads a url in the activity's web view.
 */
public final class LoadUrlTask
        implements Runnable {
    @Override
    public final void run() {

        // Must run on the main thread, since the web view is touched directly.
        MainActivity.getBinding(activity).webView.loadUrl(url);
    }

    public LoadUrlTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public final MainActivity activity;
    public final String url;
}
