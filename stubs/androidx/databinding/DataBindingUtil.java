/*
 * Stand-in for androidx.databinding (databinding-runtime), which no registry serves here.
 * Inflates a layout into an activity and binds it through the app's mapper (AppBinderMapper), which
 * the data binding compiler would otherwise register.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.binding.AppBinderMapper;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new AppBinderMapper();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) bind(null, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    static ViewDataBinding bind(DataBindingComponent component, View root, int layoutId) {
        return bind(sMapper, component, root, layoutId);
    }

    private static ViewDataBinding bind(DataBinderMapper mapper, DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
        if (binding != null) {
            return binding;
        }
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            binding = bind(dependency, component, root, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
