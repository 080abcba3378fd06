package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import co.zalmera.pro.R;

import com.airbnb.lottie.LottieAnimationView;

import androidx.databinding.DataBindingComponent;

public class ActivityMainBinding extends ActivityMainBindingBase {

    // This layout includes no other layouts
    public static final ViewDataBinding.IncludedLayouts includes = null;
    // Index of each view with an id in the mapped bindings
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * -1 sets every bit, so a new binding counts as changed until it is first executed.
     */
    public long dirtyFlags = -1L; // Pending-change flags of this binding

    static {
        // Index 0 is the root, so the views with ids start at 1.
        viewsWithIds.put(R.id.parent_splash_screen_view, 1);
        viewsWithIds.put(R.id.zalmera_logo_iv, 2);
        viewsWithIds.put(R.id.lottie_loader, 3);
        viewsWithIds.put(R.id.web_view, 4);
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root plus the four views with ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    // Takes the views found once in the layout
    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root FrameLayout and slot 1 is the splash view's ConstraintLayout; these
        // indexes must match viewsWithIds.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (LottieAnimationView) bindings[3],
                (FrameLayout) bindings[0], (ConstraintLayout) bindings[1], (WebView) bindings[4]);
        // Clearing the layout tag keeps this view from being bound again by tag.
        rootLayout.setTag(null);
        // Storing the binding on the root lets it be found from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * It clears all the dirty flags of the view
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    /**
     * Returns true while any dirty flag is set, meaning a change still has to be bound
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the view as changed and requests that its bindings be run again
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used in this layout.
            dirtyFlags = 0b1L;
        }
        // Requests that the pending bindings be run.
        requestRebind();
    }
}
