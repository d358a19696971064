/*
 * The base dialog for these dialogs. Once the view exists it fades in a dimmed background and
 * slides in the content container, coloured from the theme. animateOut runs the reverse. When the
 * slide-down ends, it passes the current error to the completion handler, clears the handler and
 * dismisses. Subclasses set error before calling animateOut, so a null error means the dialog
 * closed without failure.
 */
package it.dralefen.sdk.internal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.DialogFragment;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenCompletionHandler;
import it.dralefen.sdk.exception.DralefenError;

public class DralefenDialogFragment extends DialogFragment {

    private View transparentBgView;
    private ViewGroup contentContainer;
    private Animation slideDown;

    /**
     * Cleared after its first report, so each handler set here is called at most once.
     */
    DralefenCompletionHandler completionHandler;
    DralefenError error;

    private void animateIn() {
        Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dralefen_anim_fade_in);
        fadeAnimation.setDuration(350);
        transparentBgView.startAnimation(fadeAnimation);

        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dralefen_anim_slide_up);
        contentContainer.startAnimation(slideUpAnimation);
    }

    void animateOut() {
        Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dralefen_anim_fade_out);
        fadeAnimation.setDuration(350);
        transparentBgView.startAnimation(fadeAnimation);

        slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.dralefen_anim_slide_down);
        contentContainer.startAnimation(slideDown);

        // Adding the listener right after startAnimation is still in time, because the animation
        // only advances on later frames.
        slideDown.setAnimationListener(new DralefenAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (completionHandler != null) {
                    completionHandler.onCompletion(error);
                    completionHandler = null;
                }
                // The dismiss comes after the handler call, so the handler runs while the fragment
                // is still attached.
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel a slide-down animation that may still be running and drop the reference to it.
        if (slideDown != null) {
            // Cancelling the animation here stops its end listener from calling the handler or
            // dismiss on a destroyed fragment.
            slideDown.cancel();
            slideDown = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SharedInstanceManager.getInstance();
        DralefenThemeImpl theme = DralefenThemeImpl.getInstance();

        contentContainer = view.findViewById(R.id.dralefenDialog_viewGroup_contentContainer);
        transparentBgView = view.findViewById(R.id.dralefenDialog_BG);

        // Uses the theme's primary background colour for the content container.
        contentContainer.setBackgroundColor(theme.getPrimaryBackgroundColor());

        // Must follow the findViewById calls, because both animations use these views.
        animateIn();
    }

    public void setCompletionHandler(DralefenCompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }
}
