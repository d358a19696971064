/*
 * A two-action confirmation dialog built on DralefenDialogFragment's slide-in and slide-out
 * behaviour. The clear action closes without touching the error, and the dismiss action records a
 * cancellation error first. Both actions disable both buttons and call animateOut, which reports
 * the error to the completion handler once the slide-down ends. Back presses take a separate path
 * that reports the cancellation at once.
 */
package it.dralefen.sdk.internal;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.dralefen.sdk.R;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;

public class DralefenConfirmationDialogFragment extends DralefenDialogFragment {

    public static final String TAG = "FRAGMENT_TAG_CONFIRMATION_DIALOG";

    DralefenFontTextView dismissTextView;
    ViewGroup clearContainer;
    ViewGroup dismissContainer;

    /**
     * Must be called by the host, since this is no framework override. It acts only while visible
     * with a handler pending, and returns true to mark the press as consumed. The handler is
     * cleared right after reporting, so the later slide-down end in animateOut finds it null and
     * does not report a second time.
     */
    public boolean onBackPressed() {
        if (isVisible() && completionHandler != null) {
            completionHandler.onCompletion(
                    new DralefenError(DralefenErrorType.OPERATION_CANCELLED)
            );
            completionHandler = null;
            dismissContainer.setEnabled(false);
            clearContainer.setEnabled(false);
            animateOut();
            return true;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dralefen_confirmation_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        clearContainer = view.findViewById(R.id.dralefenConfirmationDialog_viewGroup_clear);
        dismissContainer = view.findViewById(R.id.dralefenConfirmationDialog_viewGroup_dismiss);
        dismissTextView = view.findViewById(R.id.dralefenConfirmationDialog_textView_dismiss);

        // Leaves error as it is, so the handler receives whatever error holds, which is null
        // unless something set it earlier.
        clearContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Disabling both containers stops a second tap from starting another animateOut
                // while the first is running.
                dismissContainer.setEnabled(false);
                clearContainer.setEnabled(false);
                animateOut();
            }
        });

        dismissContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Set before animateOut so that the end of the slide-down passes this cancellation
                // to the completion handler.
                error = new DralefenError(DralefenErrorType.OPERATION_CANCELLED);
                dismissContainer.setEnabled(false);
                clearContainer.setEnabled(false);
                animateOut();
            }
        });

        DralefenThemeImpl theme = DralefenThemeImpl.getInstance();
        // SRC_IN keeps the background drawable's shape and fills it with the theme accent colour.
        clearContainer.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
        dismissTextView.setTextColor(theme.getGlobalAccentColor());
    }
}
