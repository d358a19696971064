/*
 * Inflates the consent layout and fills its title, body and call-to-action from an optional
 * consent object. It tints the checkbox with the theme's accent color. Taps on the checkbox
 * container toggle the checkbox, and every change reaches the caller's checked-change listener.
 * isChecked exposes the current state to the owner.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenPrivacyPolicyConsent;

public class DralefenPrivacyPolicyConsentView extends FrameLayout {
    /**
     * Lets the whole container act as the tap target. toggle changes the checked state, so the
     * caller's listener fires for container taps as well as direct checkbox taps.
     */
    private final View.OnClickListener checkBoxContainerListener = new View.OnClickListener() {
        private void toggleCheckBox(View v) {
            if (checkBox != null) {
                checkBox.toggle();
            }
        }

        @Override
        public void onClick(View view) {
            toggleCheckBox(view);
        }
    };
    private AppCompatCheckBox checkBox;
    private TextView body;
    private TextView callToAction;
    private TextView title;
    private ViewGroup checkBoxContainer;

    public DralefenPrivacyPolicyConsentView(Context context,
                                         CompoundButton.OnCheckedChangeListener checkedChangeListener,
                                         final DralefenPrivacyPolicyConsent consent) {
        super(context);

        inflate(context, R.layout.dralefen_consent_view, this);

        // Store view references
        checkBox = findViewById(R.id.dralefenConsent_checkBox);
        body = findViewById(R.id.dralefenConsent_textView_body);
        callToAction = findViewById(R.id.dralefenConsent_textView_callToAction);
        title = findViewById(R.id.dralefenConsent_textView_title);
        checkBoxContainer = findViewById(R.id.dralefenConsent_viewGroup_checkBoxContainer);

        // With a null consent the layout's own texts stay. A null field becomes an empty string
        // rather than being passed to setText.
        if (consent != null) {
            // Set text fields
            body.setText(consent.getBody() != null ? consent.getBody() : "");
            callToAction.setText(consent.getCallToAction() != null ? consent.getCallToAction() : "");
            title.setText(consent.getTitle() != null ? consent.getTitle() : "");
        }

        // Set checkbox listener
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
        checkBoxContainer.setOnClickListener(checkBoxContainerListener);

        // Apply theme styles
        DralefenThemeImpl theme = DralefenThemeImpl.getInstance();
        // One state set that is empty matches every state, so the accent tint applies whether the
        // box is checked or not.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{theme.getGlobalAccentColor()});
        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
    }

    /**
     * Relies on the checkbox found during construction.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
