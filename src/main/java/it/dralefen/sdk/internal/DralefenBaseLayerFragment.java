/*
 * Base for layer fragments. The layer's collaborators are handed in through setters, and the
 * shared theme is fetched when the fragment attaches. Every layer reports a layer-presented event
 * once its view exists, and subclasses supply the layer id used in that event.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import it.dralefen.sdk.internal.analytics.EventReporter;

import java.util.HashMap;
import java.util.Map;

public abstract class DralefenBaseLayerFragment extends Fragment {

	protected DralefenThemeImpl theme;

	protected DralefenLayerEventDelegate eventDelegate;
	protected DralefenLayerListener layerListener;
	protected LabsManager labsManager;

	public EventReporter getEventReporter() {
		return SharedInstanceManager.getInstance().getEventReporter();
	}

	protected DralefenBaseLayerViewModel viewModel;

	public abstract String getLayerId();

	/**
	 * Reads the job id from the fragment arguments; it is null when there are no arguments or the
	 * key is absent.
	 */
	public String getJobId() {
		return getArguments() != null ? getArguments().getString("KEY_JOB_ID") : null;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		theme = DralefenThemeImpl.getInstance();
	}

	/**
	 * Returns false by default; subclasses override it to give a different answer.
	 */
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The event carries the subclass's layer id under "layer_id" and the job id from the
		// arguments, which may be null.
		Map<String, Object> params = new HashMap<>();
		params.put("layer_id", getLayerId());
		getEventReporter().track(LayerDescriptor.layerPresented(), getJobId(), params);
	}

	public void setEventDelegate(DralefenLayerEventDelegate delegate) {
		eventDelegate = delegate;
	}

	public void setLabsManager(LabsManager labsManager) {
		this.labsManager = labsManager;
	}

	public void setLayerListener(DralefenLayerListener layerListener) {
		this.layerListener = layerListener;
	}

	public void setViewModel(DralefenBaseLayerViewModel viewModel) {
		this.viewModel = viewModel;
	}
}
