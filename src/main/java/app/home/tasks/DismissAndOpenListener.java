package app.home.tasks;

import android.view.View;

import co.zalmera.pro.ui.home_screen.MainActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * This class responds to a click in the dialog box by dismissing it and notifying the activity.
 */
public final class DismissAndOpenListener
        implements View.OnClickListener {
    /**
     * Click listener that closes the dialog and also hides the activity's progress dialog.
     */
    @Override
    public final void onClick(View it) {
        dialog.dismiss();
        // Runs after dismiss, so the progress indicator is cleared even when the dialog was the
        // last visible one.
        MainActivity.hideProgressDialog(activity);
    }

    public DismissAndOpenListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final MainActivity activity;
    public final AlertDialog dialog;
}
