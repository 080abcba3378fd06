/*
 * Click listener that only dismisses the dialog it was given; nothing else happens on the click.
 */
package app.home.tasks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissListener
        implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }

    public DismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final AlertDialog dialog;
}
