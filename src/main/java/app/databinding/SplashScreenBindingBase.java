/*
 * Holds the activity_splash_screen views that have ids as final fields set once by the
 * constructor, including the binding of the bottom sheet layout included in it. The subclass
 * passes the views already found and the bottom sheet binding built for the included layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Base binding for the activity_splash_screen layout.
 *
 * It includes the bottom sheet layout, whose binding is linked back to this one.
 */
public abstract class SplashScreenBindingBase extends ViewDataBinding {
    public final ImageView zalmeraLogoImage;
    public final BottomSheetBindingBase bottomSheetBinding;
    public final LottieAnimationView splashScreenLoader;
    public final AppCompatImageView thunderBoltImage;

    public SplashScreenBindingBase(Object topLevel, View root, int localFieldCount, ImageView zalmeraLogoImage,
            BottomSheetBindingBase bottomSheetBinding, LottieAnimationView splashScreenLoader,
            AppCompatImageView thunderBoltImage) {
        super(topLevel, root, localFieldCount);
        this.zalmeraLogoImage = zalmeraLogoImage;
        this.bottomSheetBinding = bottomSheetBinding;
        // The included binding may be null. When it is present, its mContainingBinding is set to
        // this parent so that ViewDataBinding forwards rebind requests from the bottom sheet to
        // the splash screen binding, which then runs both.
        if (this.bottomSheetBinding != null) {
            this.bottomSheetBinding.mContainingBinding = this;
        }
        this.splashScreenLoader = splashScreenLoader;
        this.thunderBoltImage = thunderBoltImage;
    }
}
