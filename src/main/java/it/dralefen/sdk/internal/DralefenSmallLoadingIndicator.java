/*
 * Shows a small looping loading animation. Each constructor loads the animated vector drawable,
 * registers the end callback, sets the drawable on the view and starts it. When a run ends, the
 * callback posts a restart to the main looper, so the animation repeats without end.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import it.dralefen.sdk.R;

public class DralefenSmallLoadingIndicator extends AppCompatImageView {

  private AnimatedVectorDrawableCompat animation;
  private Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
    @Override
    public void onAnimationEnd(final Drawable drawable) {
      // The null check skips the restart if no animation is set.
      if (animation == null) {
        return;
      }

      // The restart is posted to the main thread instead of being called inside the end callback,
      // so it runs after that callback returns.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          ((Animatable) drawable).start();
        }
      });
    }
  };

  public DralefenSmallLoadingIndicator(Context context) {
    super(context);
    startAnimation();
  }

  public DralefenSmallLoadingIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    startAnimation();
  }

  public DralefenSmallLoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    startAnimation();
  }

  private void startAnimation() {
    animation = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.dralefen_anim_vector_ic_loading_small);
    animation.registerAnimationCallback(animationCallback);

    setImageDrawable(animation);
    animation.start();
  }
}
