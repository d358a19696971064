package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

final class CodeDetail_ViewAnimationUtils {

    /**
     * Native circular reveal exists only from Lollipop onwards; below that the manager's animator
     * is always used.
     */
    private final static boolean supportsReveal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /** Creates a reveal animator that expands the view outwards.
     *  <code>view</code> MUST be a child of a <code>CodeDetail_RevealViewGroup</code>
     */
    public static Animator createReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return createRevealWithLayerType(view, centerX, centerY, startRadius, endRadius, View.LAYER_TYPE_SOFTWARE);
    }

    /** Creates a reveal animator that expands the view outwards. Will temporarily modify the layer type of <code>view</code>
     *  for the duration of the animation if <code>layerType</code> is different.
     *  <code>view</code> MUST be a child of a <code>CodeDetail_RevealViewGroup</code>
     */
    @SuppressLint("NewApi")
    public static Animator createRevealWithLayerType(View view, int centerX, int centerY, float startRadius, float endRadius, int layerType) {
        // The manager is taken from the direct parent, so a view nested deeper than one level is
        // rejected here.
        if (!(view.getParent() instanceof CodeDetail_RevealViewGroup)) {
            throw new IllegalArgumentException("Parent must be instance of CodeDetail_RevealViewGroup");
        }

        CodeDetail_RevealViewGroup parent = (CodeDetail_RevealViewGroup) view.getParent();
        CodeDetail_ViewRevealManager manager = parent.getViewRevealManager();

        // Falls back to the manager's animator when it overrides the native one or the platform
        // lacks native reveal.
        if (manager.overridesNativeAnimator() || !supportsReveal) {
            CodeDetail_ViewRevealManager.RevealValues values = new CodeDetail_ViewRevealManager.RevealValues(view, centerX, centerY, startRadius, endRadius);
            Animator animator = manager.createAnimator(values);
            final int finalLayerType = layerType;
            // The layer-type listener is added only when the requested type differs from the
            // view's current one, so a matching type leaves the view untouched.
            if (finalLayerType != view.getLayerType()) {
                animator.addListener(new CodeDetail_ViewRevealManager.ChangeViewLayerTypeAdapter(values, finalLayerType));
            }
            return animator;

        } else {
            return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        }
    }
}
