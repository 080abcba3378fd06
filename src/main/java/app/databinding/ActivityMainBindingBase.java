package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Base binding for the activity_main layout.
 *
 * The views of the layout that have ids are found once and kept here as fields, so they can be
 * used directly without calling findViewById().
 */
public abstract class ActivityMainBindingBase extends ViewDataBinding {
    /**
     * These fields are final and set once in the constructor, so they always point to the same
     * views of this layout instance.
     */
    public final ImageView zalmeraLogoImage;
    public final LottieAnimationView lottieLoader;
    public final FrameLayout rootLayout;
    public final ConstraintLayout parentSplashScreenView;
    public final WebView webView;

    public ActivityMainBindingBase(Object topLevel, View root, int localFieldCount, ImageView zalmeraLogoImage,
            LottieAnimationView lottieLoader, FrameLayout rootLayout, ConstraintLayout parentSplashScreenView,
            WebView webView) {
        // localFieldCount is the number of observable fields; the activity_main binding passes 0.
        super(topLevel, root, localFieldCount);
        this.zalmeraLogoImage = zalmeraLogoImage;
        this.lottieLoader = lottieLoader;
        this.rootLayout = rootLayout;
        this.parentSplashScreenView = parentSplashScreenView;
        this.webView = webView;
    }
}
