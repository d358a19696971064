/*
 * Hosts one DralefenFragment and acts as its host activity. The fragment is always found through
 * FRAGMENT_TAG, and getSession and the back button are forwarded to it. On first creation the
 * activity builds the fragment and passes the launch intent's extras to it as arguments. On both
 * first creation and recreation it gives the fragment a close handler that finishes the activity.
 * The delegate callbacks do nothing, and both display checks return true, so the fragment's
 * default list and detail layers are always shown unless a subclass overrides them.
 */
package it.dralefen.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenActivityDelegate;
import it.dralefen.sdk.DralefenFragmentCloseDelegate;
import it.dralefen.sdk.DralefenItemDescriptor;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.helpers.DralefenSessionProvider;
import it.dralefen.sdk.labs.DralefenListDescriptor;

import java.util.List;

/**
 * An activity that hosts a DralefenFragment and exposes the fragment's Dralefen session.
 */
public class DralefenActivity extends AppCompatActivity
        implements DralefenActivityDelegate, DralefenSessionProvider {

    /**
     * The same tag is used to add the fragment and to find it in getSession, onBackPressed and
     * after recreation, so every lookup depends on this one value.
     */
    public static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    /**
     * Get an intent for launching the DralefenActivity.
     *
     * @param packageContext A context to use to create the intent.
     * @return The intent.
     */
    public static Intent getIntent(Context packageContext) {
        return new Intent(packageContext, DralefenActivity.class);
    }

    /**
     * Kept as a field so the same handler goes to a newly built fragment and to one the
     * FragmentManager restores.
     */
    private final DralefenFragmentCloseDelegate fragmentCloseDelegate = new FragmentCloseHandler();

    @Override
    public final DralefenSession getSession() {
        // Returns the session of the fragment that onCreate added under FRAGMENT_TAG, so it works
        // only once that fragment is in the FragmentManager.
        DralefenFragment dralefenFragment =
                (DralefenFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        return dralefenFragment.getSession();
    }

    @Override
    public void didOpenSession(DralefenSession session) {}

    @Override
    public void didCreateList(DralefenListDescriptor listDescriptor) {}

    @Override
    public boolean shouldDisplayDefaultListLayerForItems(List<DralefenItemDescriptor> items) {
        return true;
    }

    @Override
    public boolean shouldDisplayDefaultItemDetailLayerForItem(DralefenItemDescriptor item) {
        return true;
    }

    /**
     * super.onBackPressed is not called, so back does not finish the activity here; the activity
     * finishes only when the fragment calls the close delegate.
     */
    @Override
    public void onBackPressed() {
        ((DralefenFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG))
                .onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dralefen);

        // A null state means first creation; on recreation the FragmentManager restores the tagged
        // fragment itself, so adding another here would create a second one.
        if (savedInstanceState == null) {
            DralefenFragment fragment = DralefenFragment.newInstance();
            // Intent extras, normally a bundle from DralefenUIParams.pack, become the fragment
            // arguments.
            fragment.setArguments(getIntent() != null ? getIntent().getExtras() : null);
            fragment.setDralefenFragmentCloseDelegate(fragmentCloseDelegate);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.dralefen_viewGroup_fragmentContainer, fragment, FRAGMENT_TAG)
                    .commit();
        } else {
            // The restored fragment is given this activity instance's close handler, so closing it
            // finishes the current activity.
            Fragment existingFragment =
                    getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (existingFragment != null) {
                ((DralefenFragment) existingFragment).setDralefenFragmentCloseDelegate(fragmentCloseDelegate);
            }
        }
    }

    private class FragmentCloseHandler implements DralefenFragmentCloseDelegate {
        @Override
        public void closeDralefenFragment() {
            // Called by the fragment through DralefenFragmentCloseDelegate, which makes the
            // fragment the one that ends the activity.
            finish();
        }
    }
}
