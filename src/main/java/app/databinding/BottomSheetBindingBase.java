/*
 * Holds the bottom_sheet views that have ids as final fields, set once in the constructor, so
 * SplashScreenBindingBase and other callers reach them without findViewById(). Subclasses pass in
 * views they have already found, and localFieldCount goes to ViewDataBinding unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BottomSheetBindingBase extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final RecyclerView changeLogRecycler;
    public final TextView updateLabel;
    public final AppCompatButton updateNowButton;
    public final TextView updateSkip;
    public final TextView whatsNewLabel;

    /**
     * The parameters follow their own order, not the slot indexes of the mapped layout, so callers
     * must match each argument by type and name.
     */
    public BottomSheetBindingBase(Object topLevel, View root, int localFieldCount, LinearLayout rootLayout,
            RecyclerView changeLogRecycler, TextView updateLabel, AppCompatButton updateNowButton,
            TextView updateSkip, TextView whatsNewLabel) {
        super(topLevel, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.changeLogRecycler = changeLogRecycler;
        this.updateLabel = updateLabel;
        this.updateNowButton = updateNowButton;
        this.updateSkip = updateSkip;
        this.whatsNewLabel = whatsNewLabel;
    }
}
