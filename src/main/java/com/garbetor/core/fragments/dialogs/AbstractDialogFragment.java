/*
 * Gives subclasses the host activity under the name getLifecycleActivity, returning exactly what
 * DialogFragment's getActivity returns at the moment of the call.
 */
package com.garbetor.core.fragments.dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's dialogs.
 */
public abstract class AbstractDialogFragment extends DialogFragment {

    /** The activity the dialog is attached to, null when detached. */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
