package it.dralefen.sdk;

import it.dralefen.sdk.ui.DralefenFragment;

/**
 * Base of host fragments that override the DralefenUIDelegate hooks of the Dralefen fragment.
 */
public class DralefenCustomFragment extends DralefenFragment {
}
