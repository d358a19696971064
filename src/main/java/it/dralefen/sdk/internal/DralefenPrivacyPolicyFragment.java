/*
 * Shows a privacy policy screen whose submit button stays disabled until every consent box is
 * ticked, and reports the user's choice through a PrivacyPolicyEventListener. newInstance stores
 * the policy as a JSON string in the fragment arguments, and onCreate turns it back into an
 * object. onViewCreated finds the views and binds the title, the description, one consent view per
 * consent and one tappable row per link. Each consent view is built with this fragment, which
 * implements the check-change callback, so each toggle re-runs updateSubmitState. That method
 * restyles submit and attaches or clears its click listener. The listener has to be set before
 * onCreate, because a missing or unreadable policy makes onCreate call it at once.
 */
package it.dralefen.sdk.internal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenPrivacyPolicy;
import it.dralefen.sdk.DralefenPrivacyPolicyConsent;
import it.dralefen.sdk.DralefenPrivacyPolicyLink;
import it.dralefen.sdk.internal.config.DralefenPrivacyPolicyDeserializer;

import java.util.List;

public class DralefenPrivacyPolicyFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle key for the JSON string that newInstance writes and deserializePolicy reads back;
     * because the policy is kept in the arguments, a fragment recreated from saved state can
     * rebuild it.
     */
    private static final String KEY_PRIVACY_POLICY = "KEY_PRIVACY_POLICY";

    private FrameLayout submit;
    private TextView callToAction;
    private TextView cancel;

    private TextView description;
    private TextView title;
    private ViewGroup consentContainer;
    private ViewGroup linksContainer;
    private ViewGroup root;

    /**
     * Null when the arguments hold no policy string or the deserializer returns null; bindPolicy
     * then leaves the title, description and both containers as the layout has them.
     */
    private DralefenPrivacyPolicyImpl privacyPolicy;
    /**
     * Receives the cancel and consent callbacks; it is null until setPrivacyPolicyEventListener is
     * called, and the click listeners check for that.
     */
    private PrivacyPolicyEventListener listener;

    /**
     * Shared theme whose accent color tints the submit outline and every link row.
     */
    private DralefenThemeImpl theme = DralefenThemeImpl.getInstance();

    /**
     * Bound to the cancel text in onViewCreated, and it fires whatever the consent state is.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPrivacyPolicyCancelled();
            }
        }
    };

    /**
     * Each link view carries its DralefenPrivacyPolicyLink as its tag; views without one, or links
     * with an empty URL, are ignored.
     */
    private View.OnClickListener privacyPolicyLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof DralefenPrivacyPolicyLink) {
                String url = ((DralefenPrivacyPolicyLink) tag).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // When no app can handle the URL, startActivity throws
                        // ActivityNotFoundException; the catch below makes the tap simply do
                        // nothing.
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // do nothing
                    }
                }
            }
        }

    };

    /**
     * Attached to submit only while updateSubmitState finds every consent checked, so consent
     * cannot be reported before all boxes are ticked.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPrivacyPolicyConsented();
            }
        }
    };

    /**
     * Returns null when there are no arguments or when the stored string is null or empty;
     * otherwise it returns whatever the deserializer produces from the JSON written by
     * newInstance.
     */
    private DralefenPrivacyPolicyImpl deserializePolicy() {
        DralefenPrivacyPolicyImpl toReturn = null;
        Bundle args = getArguments();
        if (args != null) {
            String rawPolicyString = args.getString(KEY_PRIVACY_POLICY);
            if (!TextUtils.isEmpty(rawPolicyString)) {
                DralefenPrivacyPolicyDeserializer deserializer = new DralefenPrivacyPolicyDeserializer();
                toReturn = deserializer.deserialize(rawPolicyString);
            }
        }
        return toReturn;
    }

    /**
     * Submit is allowed when every consent view is checked, and also when there are none. Every
     * child of consentContainer must be a DralefenPrivacyPolicyConsentView or the cast throws.
     */
    private void updateSubmitState() {
        // Starts true, so an empty or absent container allows submit. The loop stops at the first
        // unchecked view: with three consents and the second one unchecked, the third is never
        // read.
        boolean canSumbit = true;

        if (consentContainer != null) {
            for (int i = 0; i < consentContainer.getChildCount(); i++) {
                View v = consentContainer.getChildAt(i);
                if (v != null) {
                    DralefenPrivacyPolicyConsentView consentView = (DralefenPrivacyPolicyConsentView) v;
                    if (!consentView.isChecked()) {
                        canSumbit = false;
                        break;
                    }
                }
            }
        }

        // The text color, background and foreground switch together between the enabled look and
        // the disabled look.
        callToAction.setTextColor(ContextCompat.getColor(getContext(),
                canSumbit ? R.color.dralefen_black : R.color.dralefen_black_transparent_20));
        submit.setBackgroundResource(canSumbit ? R.drawable.dralefen_selector_rect_gray : R.drawable.dralefen_shape_privacy_policy_bg_gray);
        // The outline foreground is created afresh only when enabled and removed when disabled, so
        // the tint below always lands on the drawable just set.
        submit.setForeground(canSumbit ?
                ContextCompat.getDrawable(getContext(), R.drawable.dralefen_shape_privacy_policy_bg_blue_outline) : null);
        if (canSumbit) {
            submit.getForeground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
        }

        // Clearing the listener makes taps on submit do nothing until a later check change enables
        // it again.
        submit.setOnClickListener(canSumbit ? submitListener : null);
    }

    /**
     * The policy travels as a JSON string in the arguments bundle rather than as an object, and
     * onCreate rebuilds it. The serializer yields null for a null policy, which onCreate then
     * treats as missing.
     */
    public static DralefenPrivacyPolicyFragment newInstance(@NonNull DralefenPrivacyPolicy privacyPolicy) {
        DralefenPrivacyPolicyFragment privacyPolicyFragment = new DralefenPrivacyPolicyFragment();
        Bundle args = new Bundle();
        String rawPolicy = new DralefenPrivacyPolicySerializer().serialize(privacyPolicy);
        args.putString(KEY_PRIVACY_POLICY, rawPolicy);
        privacyPolicyFragment.setArguments(args);
        return privacyPolicyFragment;
    }

    /**
     * Called when any consent view toggles; it recomputes the submit state from all the consent
     * views, not only the one that changed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSubmitState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so bindPolicy can rely on privacyPolicy already being set
        // or null.
        privacyPolicy = deserializePolicy();

        // A missing or unreadable policy is reported as a cancel straight away, so the listener
        // must already be set when the fragment is created.
        if (privacyPolicy == null) {
            listener.onPrivacyPolicyCancelled();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dralefen_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        submit = view.findViewById(R.id.dralefenPrivacyPolicy_viewGroup_submit);
        callToAction = view.findViewById(R.id.dralefenPrivacyPolicy_textView_callToAction);
        cancel = view.findViewById(R.id.dralefenPrivacyPolicy_textView_cancel);
        description = view.findViewById(R.id.dralefenPrivacyPolicy_textView_description);
        title = view.findViewById(R.id.dralefenPrivacyPolicy_textView_title);
        consentContainer = view.findViewById(R.id.dralefenPrivacyPolicy_viewGroup_consentContainer);
        linksContainer = view.findViewById(R.id.dralefenPrivacyPolicy_viewGroup_linksContainer);
        root = view.findViewById(R.id.dralefenPrivacyPolicy_viewGroup_root);


        // Tints the foreground that the layout gives submit; updateSubmitState may then replace it
        // or remove it.
        submit.getForeground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);

        // Binding runs before the submit state is computed, so the consent views it adds are
        // counted.
        bindPolicy();

        cancel.setOnClickListener(cancelListener);
        // bindPolicy has already computed the state; this call repeats it with the same result.
        updateSubmitState();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setPrivacyPolicyEventListener(@NonNull PrivacyPolicyEventListener listener) {
        this.listener = listener;
    }

    /**
     * A null title or description becomes an empty string, a null list leaves its container
     * untouched, and null entries are skipped; for example, consents [a, null, b] yield two
     * consent views.
     */
    private void bindPolicy() {
        if (privacyPolicy != null) {
            description.setText(privacyPolicy.getDescription() != null ? privacyPolicy.getDescription() : "");
            title.setText(privacyPolicy.getTitle() != null ? privacyPolicy.getTitle() : "");

            List<DralefenPrivacyPolicyConsent> consents = privacyPolicy.getConsents();
            if (consents != null) {
                // Clears any children already in the container, so it holds only the policy's
                // consents, which updateSubmitState casts one by one.
                consentContainer.removeAllViews();
                for (DralefenPrivacyPolicyConsent consent : consents) {
                    if (consent != null) {
                        DralefenPrivacyPolicyConsentView v = new DralefenPrivacyPolicyConsentView (getContext(), this, consent);
                        // Consent views share child ids, so their state is kept out of the
                        // container's saved state and each one starts unchecked.
                        v.setSaveFromParentEnabled(false);
                        consentContainer.addView(v);
                    }
                }
            }

            List<DralefenPrivacyPolicyLink> links = privacyPolicy.getLinks();
            if (links != null) {
                linksContainer.removeAllViews();
                for (DralefenPrivacyPolicyLink link : links) {
                    if (link != null) {
                        // Each link row is inflated from its own layout without a parent and then
                        // added to linksContainer below.
                        FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.dralefen_privacy_policy_link_view, null);
                        // Tints the row's foreground from the layout with the theme accent color,
                        // so links match the submit outline.
                        layout.getForeground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
                        TextView v = layout.findViewById(R.id.dralefenPrivacyPolicyLink_textView_callToAction);
                        v.setText(link.getCallToAction() != null ? link.getCallToAction() : "");
                        // privacyPolicyLinkListener reads the link back from this tag to find its
                        // URL.
                        layout.setTag(link);
                        layout.setOnClickListener(privacyPolicyLinkListener);
                        linksContainer.addView(layout);
                    }
                }
            }
        }

        // Runs even when there is no policy; with no consent views, this leaves submit enabled.
        updateSubmitState();
    }
}
