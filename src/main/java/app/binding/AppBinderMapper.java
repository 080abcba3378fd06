package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import co.zalmera.pro.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.databinding.ActivityMainBinding;
import app.databinding.BottomSheetBinding;
import app.databinding.SplashScreenBinding;

import java.util.ArrayList;
import java.util.List;

public class AppBinderMapper extends DataBinderMapper {

    // Maps each layout resource to the local index used below
    public static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(R.layout.activity_main, 1);
        layoutIds.put(R.layout.activity_splash_screen, 2);
        layoutIds.put(R.layout.bottom_sheet, 3);
    }

    /**
     * It returns the data binder for the given layout, after checking the tag of its root view
     * @param component - which provides data binder component interface
     * @param view - original view
     * @param layoutId - layout resource id
     * @return viewDataBinding, or null for a layout this mapper does not know
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unmapped layout id, so 0 means "not handled here"
        // and the mapped indexes start at 1.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The tag names the layout variant the view was inflated from; without it the binding
            // class cannot be chosen.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each layout accepts only its "_0" tag; any other tag for a known layout is an error
            // rather than a null result.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_splash_screen_0".equals(tag)) {
                        return new SplashScreenBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/bottom_sheet_0".equals(tag)) {
                        return new BottomSheetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_sheet is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller to try the other mappers instead of failing.
        return null;
    }

    /**
     * No layout here is bound from several root views; this only checks that the first view has a tag
     * @param component - which provides data binder component interface
     * @param views - the root views
     * @param layoutId - layout resource id
     * @return always null
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty or null array yields null before any lookup, so views[0] is never read out of
        // range.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only known layouts need a tagged first view; unknown ones fall through to null.
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    // Mappers of the libraries this one depends on
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependent mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
