/*
 * Binds the bottom_sheet layout. mapBindings walks the root once and fills six slots: slot 0 holds
 * the root LinearLayout and slots 1 to 5 hold the views listed in viewsWithIds. The private
 * constructor casts these slots and passes them to BottomSheetBindingBase. No values are bound to
 * views, so executeBindings only clears the dirty flags that invalidateAll sets, and both read and
 * write the flags under the binding's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.zalmera.pro.R;

import androidx.databinding.DataBindingComponent;

public class BottomSheetBinding extends BottomSheetBindingBase {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * It starts at -1, with every bit set, until the constructor's invalidateAll() sets it to 1.
     */
    public long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.update_label_tv, 1);
        viewsWithIds.put(R.id.whats_new_label_tv, 2);
        viewsWithIds.put(R.id.change_log_holder_rv, 3);
        viewsWithIds.put(R.id.update_now_btn, 4);
        viewsWithIds.put(R.id.update_skip, 5);
    }

    public BottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        // 6 must cover slot 0 and the indexes 1 to 5 put in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    // Takes the views found once in the layout
    private BottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parameter order of the base class, not the slot order: slot 3
        // is the recycler, 1 the update label, 4 the button, 5 the skip text and 2 the what's new
        // label.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (RecyclerView) bindings[3],
                (TextView) bindings[1], (AppCompatButton) bindings[4], (TextView) bindings[5],
                (TextView) bindings[2]);
        // The root's layout tag is needed only while mapping, so it is cleared here; the binding
        // is then stored on the root under the dataBinding key.
        rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means invalidateAll() has run with no executeBindings() since.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used; requestRebind() then asks for the bindings to run.
            dirtyFlags = 0b1L;
        }
        requestRebind();
    }
}
