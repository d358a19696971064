/*
 * Shows a loading layer made of a looping, accent-tinted animated spinner, a thumbnail bitmap and
 * a row of tag chips, all fed from a DralefenLoadingLayerViewModel. onViewCreated finds the views
 * and builds the animation. onResume starts the animation and subscribes the bitmap and tag
 * observers, and onPause undoes both, so the views and the animation must exist before the first
 * resume. Incoming tags are applied inside runOnUiThread: tags already shown are skipped, and the
 * flipper switches to the tags page once chips exist.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import it.dralefen.sdk.R;

import java.util.List;

public class DralefenLoadingLayerFragment extends DralefenBaseLayerFragment {

	private ViewFlipper viewFlipper;
	private ViewGroup tagsContainer;
	private AppCompatImageView loading;
	private AnimatedVectorDrawableCompat animation;
	private DralefenTappableThumbnail imageView;

	/**
	 * Starts the drawable again each time it ends, which makes the loop endless; it is registered
	 * only between onResume and onPause.
	 */
	private Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
		@Override
		public void onAnimationEnd(final Drawable drawable) {
			// A late end event after detachment is ignored, so nothing runs for a fragment without
			// an activity.
			if (!isAdded()) {
				return;
			}

			// Restart the animation on the main thread so it loops.
			Handler handler = new Handler(Looper.getMainLooper());
			final Runnable worker = new Runnable() {
				@Override
				public void run() {
					((Animatable) drawable).start();
				}
			};
			handler.post(worker);
		}
	};

	/**
	 * Replaces the thumbnail with each new bitmap the view model publishes.
	 */
	private DralefenViewModelObserver<Bitmap> bitmapObserver = new DralefenViewModelObserver<Bitmap>() {
		@Override
		public void onChanged(Bitmap change) {
			imageView.setImageBitmap(change);
		}
	};

	private DralefenViewModelObserver<List<String>> tagsObserver = new DralefenViewModelObserver<List<String>>() {
		@Override
		public void onChanged(final List<String> tags) {
			// Child views are changed inside the activity's runOnUiThread, so the whole update
			// runs on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (tags != null && !tags.isEmpty()) {
						// Skip tags that are already shown.
						for (int tagIndex = 0;
							 tagIndex < tagsContainer.getChildCount();
							 tagIndex++) {

							View current = tagsContainer.getChildAt(tagIndex);
							if (current == null) {
								continue;
							}

							TextView tagTextView = (TextView) current.findViewById(R.id.dralefenTag_textView);
							if (tagTextView == null || tagTextView.getText() == null) {
								continue;
							}
							// Removes from the received list itself, so it must be mutable. For
							// example, with chips a and b shown and [b, c] received, only c is
							// added.
							tags.remove(tagTextView.getText().toString());
						}

						// Add the tags.
						for (String newTag : tags) {
							final View tagView = getLayoutInflater().inflate(R.layout.dralefen_tag_view, null);
							final TextView tagTextView = (TextView) tagView.findViewById(R.id.dralefenTag_textView);
							tagTextView.setText(newTag);
							// The chip background is tinted with the theme's accent colour, like
							// the spinner.
							tagTextView.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
							tagsContainer.addView(tagView);
						}

						// Only show the tags if there are some.
						viewFlipper.setDisplayedChild(tagsContainer.getChildCount() > 0
							? 1
							: 0);
					} else {
						// Just get rid of the old tags.
						tagsContainer.removeAllViews();
					}
				}
			});
		}
	};

	@Override
	public String getLayerId() {
		// Fixed identifier this layer reports through the base layer contract.
		return "dralefen.layer.default.loading";
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Clears the title through the listener on attach, but only when a listener is set.
		if (layerListener != null) {
			layerListener.onTitleUpdate(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dralefen_loading_layer, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The callback is removed so the restart loop ends while the fragment is paused.
		animation.unregisterAnimationCallback(animationCallback);
		animation.stop();

		if (viewModel instanceof DralefenLoadingLayerViewModel) {
			DralefenLoadingLayerViewModel vm = (DralefenLoadingLayerViewModel) viewModel;
			vm.getBitmapProperty().removeObserver(bitmapObserver);
			vm.getTagsProperty().removeObserver(tagsObserver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		animation.registerAnimationCallback(animationCallback);
		animation.start();

		if (viewModel instanceof DralefenLoadingLayerViewModel) {
			DralefenLoadingLayerViewModel vm = (DralefenLoadingLayerViewModel) viewModel;
			vm.getBitmapProperty().addObserver(bitmapObserver);
			vm.getTagsProperty().addObserver(tagsObserver);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loading = view.findViewById(R.id.dralefenLoadingLayer_imageView_loading);
		imageView = view.findViewById(R.id.dralefenTappableThumbnail);
		viewFlipper = view.findViewById(R.id.dralefenLoadinglayer_viewFlipper);
		tagsContainer = view.findViewById(R.id.dralefenLoadingLayer_viewGroup_tagsContainer);
		// Must run here, because onResume dereferences the animation built by setupAnimation.
		setupAnimation();
	}

	public void setupAnimation() {
		// A new drawable is built each time the view is created, then tinted and set on the
		// spinner view.
		animation = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.dralefen_anim_vector_ic_loading);
		animation.setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
		loading.setImageDrawable(animation);
	}
}
