package com.garbetor.core.fragments.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs.
 */
public abstract class AbstractDialogFragment extends DialogFragment {
}
