/*
 * One listener class serves both clickable views of SetupErrorActivity, and type picks the action:
 * 0 calls onSettingsClick and 1 calls onRetryClick. target must be a SetupErrorActivity or the
 * cast throws, and any other type value throws a NullPointerException through throw null.
 */
package co.zalmera.pro.ui.conditional_screens;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final Object target;

    public final int type;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                SetupErrorActivity.onSettingsClick((SetupErrorActivity)
                        this.target);
                break;
            case 1:
                SetupErrorActivity.onRetryClick((SetupErrorActivity)
                        this.target);
                break;

            default:
                throw null;
        }
    }
}
