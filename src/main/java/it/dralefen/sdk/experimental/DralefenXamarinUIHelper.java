package it.dralefen.sdk.experimental;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.dralefen.sdk.Dralefen;
import it.dralefen.sdk.DralefenActivityMode;
import it.dralefen.sdk.DralefenFragmentCloseDelegate;
import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;
import it.dralefen.sdk.ui.DralefenActivity;
import it.dralefen.sdk.ui.DralefenFragment;
import it.dralefen.sdk.ui.DralefenUIParams;

import java.util.HashMap;
import java.util.Objects;

/**
 * Xamarin helpers class that creates {@link DralefenActivity} and {@link DralefenFragment} with the
 * parameter map style options
 */
public final class DralefenXamarinUIHelper {
	
	/**
	 * Checked after the null checks, so a null dralefen raises a NullPointerException rather than
	 * this exception.
	 */
	private static void requireOpen(Dralefen dralefen) throws DralefenNotOpenedException {
		if (!dralefen.isOpen()) {
			throw new DralefenNotOpenedException();
		}
	}
	
	/**
	 * Returns an {@link Intent} suitable for starting {@link DralefenActivity}.
	 *
	 * @param context the context used to build the intent
	 * @param dralefen the dralefen instance, which must be open
	 * @param mode the mode of the UI
	 * @param options the map of options for the UI
	 * @return the intent
	 */
	public static Object createIntentForDralefenActivity(
		Context context,
		Dralefen dralefen,
		DralefenActivityMode mode,
		HashMap<String, Object> options
	) throws DralefenNotOpenedException {
		// Safety checks.
		Objects.requireNonNull(context, "context is null");
		Objects.requireNonNull(dralefen, "dralefen is null");
		Objects.requireNonNull(mode, "mode is null");
		requireOpen(dralefen);
		// Provide user input - as extras.
		final Intent intent = DralefenActivity.getIntent(context);
		final Bundle extras = DralefenUIParams.get()
			.putMode(mode)
			.putOptions(options)
			.pack();
		intent.putExtras(extras);
		// Returned as Object rather than Intent, so callers have to cast the result.
		return intent;
	}

	/**
	 * Creates an instance of {@link DralefenFragment} with the given mode and options.
	 *
	 * @param dralefen the {@link Dralefen} instance, which must be open
	 * @param mode the {@link DralefenActivityMode} for this UI
	 * @param options a map with the UI options
	 * @return the {@link DralefenFragment} instance
	 */
	public static Object createDralefenFragment(
		Dralefen dralefen,
		DralefenActivityMode mode,
		HashMap<String, Object> options,
		DralefenFragmentCloseDelegate dralefenFragmentCloseDelegate,
		DralefenUIDelegate dralefenUIDelegate
	) throws DralefenNotOpenedException {
		// Context is not needed here, because the fragment gets its context when it is attached.
		Objects.requireNonNull(dralefen, "dralefen is null");
		Objects.requireNonNull(mode, "mode is null");
		requireOpen(dralefen);
		// Instantiate.
		final DralefenFragment fragment = DralefenFragment.newInstance();
		// Set the callbacks proxies.
		fragment.setDralefenFragmentCloseDelegate(dralefenFragmentCloseDelegate);
		fragment.setUIDelegate(dralefenUIDelegate);
		// Provide user choice - as arguments.
		final Bundle args = DralefenUIParams.get()
			.putMode(mode)
			.putOptions(options)
			.pack();
		// The arguments are set before the fragment is returned, while it is still unattached.
		fragment.setArguments(args);
		// Returned as Object, so callers must cast the result to DralefenFragment.
		return fragment;
	}

}
