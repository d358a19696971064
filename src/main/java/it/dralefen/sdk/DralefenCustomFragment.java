/*
 * Lets a subclass of the fragment act as its own UI delegate, and gives access to the host
 * activity.
 */
package it.dralefen.sdk;

import it.dralefen.sdk.helpers.DralefenUIDelegateProviderInterface;
import it.dralefen.sdk.ui.DralefenFragment;

/**
 * Base of host fragments that override the DralefenUIDelegate hooks of the Dralefen fragment: it
 * hands itself to the presenter as the UI delegate, so its overrides decide which layers show.
 */
public class DralefenCustomFragment extends DralefenFragment implements DralefenUIDelegateProviderInterface {

    @Override
    public DralefenUIDelegate provideDelegate() {
        // Returning this ties the delegate to the fragment itself, so there is no separate
        // delegate object to set or clear.
        return this;
    }

    /** The activity the fragment is attached to, null when detached. */
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
