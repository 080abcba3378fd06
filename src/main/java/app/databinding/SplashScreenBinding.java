package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import co.zalmera.pro.R;

import com.airbnb.lottie.LottieAnimationView;

import androidx.databinding.DataBindingComponent;

public class SplashScreenBinding extends SplashScreenBindingBase {
    /**
     * 5 slots: the root, the included sheet at 1, and the views with ids at 2 to 4.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray viewsWithIds;
    public final CoordinatorLayout coordinatorLayout;
    public long dirtyFlags = -1L; // Pending-change flags of this binding

    static {
        // The bottom_sheet layout is included at index 1
        // These three arrays line up: the layout name, its slot index and its resource id.
        String[] layouts = {"bottom_sheet"};
        int[] indexes = {1};
        int[] layoutIds = {R.layout.bottom_sheet};
        // Row 0 describes the includes directly under the root view.
        includes.layouts[0] = layouts;
        includes.indexes[0] = indexes;
        includes.layoutIds[0] = layoutIds;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.zalmera_logo_iv, 2);
        viewsWithIds.put(R.id.thunder_bolt_image_iv, 3);
        viewsWithIds.put(R.id.splash_screen_loader, 4);
    }

    public SplashScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    // Takes the views found once in the layout
    private SplashScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count; the casts must match the slot indexes set above.
        super(bindingComponent, root, 1, (ImageView) bindings[2], (BottomSheetBindingBase) bindings[1],
                (LottieAnimationView) bindings[4], (AppCompatImageView) bindings[3]);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clearing the root tag keeps it from being bound again by tag.
        this.coordinatorLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * It clears all the dirty flags of the view and passes on to the included bottom sheet binding
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // The included binding runs its own bindings after this one clears its flags.
        bottomSheetBinding.executePendingBindings();
    }

    /**
     * Returns true while any dirty flag is set here or in the included bottom sheet binding
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // The included sheet is checked only when this binding has no pending flags of its own.
        return bottomSheetBinding.hasPendingBindings();
    }

    /**
     * Marks this view and the bottom sheet as changed and requests that the bindings be run again
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks this binding; the sheet keeps its own flags.
            dirtyFlags = 2L;
        }
        // The sheet is marked first so that one pass binds both.
        bottomSheetBinding.invalidateAll();
        requestRebind();
    }
}
