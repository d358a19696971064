package it.dralefen.sdk.internal;

import android.view.View;

public interface TapAnimationCompleteListener {

    /**
     * Called when the tap animation has completed.
     *
     * @param view   view the animation ran on
     */
    void onTapAnimationComplete(View view);
}
