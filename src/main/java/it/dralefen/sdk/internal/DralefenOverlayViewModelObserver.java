package it.dralefen.sdk.internal;

/**
 * Receives overlay updates from a view model together with the command to apply.
 */
public interface DralefenOverlayViewModelObserver {

	/**
	 *
	 * @param viewModel The view model whose overlay is updated
	 * @param command The command describing how the overlay should be updated or handled
	 */
	 void onUpdate(
		DralefenOverlayViewModel viewModel,
		DralefenOverlayViewModelCommand command
	);
}
