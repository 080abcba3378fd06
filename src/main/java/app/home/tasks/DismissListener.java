package app.home.tasks;

import android.view.View;

import f.b.k.k_2;

/**
 * Click listener that only dismisses the given dialog.
 */
public final class DismissListener
        implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }

    public DismissListener(k_2 dialog) {
        this.dialog = dialog;
    }

    public final k_2 dialog;
}
