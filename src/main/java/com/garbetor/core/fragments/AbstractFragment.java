/*
 * Base fragment that subscribes itself to the default event bus from onStart to onStop and
 * forwards UI helpers to its host activity. Each helper acts only when the host is an
 * AbstractActivity. Under any other host, or when detached, the helper silently does nothing and
 * the caller gets no sign of it.
 */
package com.garbetor.core.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garbetor.core.activities.AbstractActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's fragments: event bus subscription while started, and the host screen's
 * progress dialog.
 */
public abstract class AbstractFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        // Skips registration when a subclass has already registered, since EventBus rejects a
        // second registration of the same subscriber with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // a fragment without event handlers has nothing to subscribe
            }
        }
    }

    @Override
    public void onStop() {
        // Unregisters before the rest of stopping, so no event reaches a fragment that is no
        // longer started; the next onStart registers it again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The activity the fragment is attached to, null when detached. */
    public Activity getLifecycleActivity() {
        return getActivity();
    }

    public void showProgressDialog(String message) {
        // getActivity is null once the fragment is detached, and instanceof is false for null, so
        // the cast is reached only with a live AbstractActivity host.
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).showProgressDialog(message);
        }
    }

    /** Shows the progress dialog with the plain loading message. */
    public void showProgressDialog() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).hideProgressDialog();
        }
    }

    /** Plays the screen change animation after a startActivity. */
    public void startActivityAnimation(String animationType) {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).startActivityAnimation(animationType);
        }
    }

    public void hideVirtualKeypad() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).hideVirtualKeypad();
        }
    }

    public void showNonCancellableProgressDialog(String message) {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).showNonCancellableProgressDialog(message);
        }
    }

    public void showVirtualKeypad() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).showVirtualKeypad();
        }
    }

    public void showNetworkErrorDialog() {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).showNetworkErrorDialog();
        }
    }

    /** Plays the screen change animation after a finish. */
    public void finishActivityAnimation(String animationType) {
        if (getActivity() instanceof AbstractActivity) {
            ((AbstractActivity) getActivity()).finishActivityAnimation(animationType);
        }
    }
}
