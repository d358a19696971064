/*
 * An error screen with a single OK button. onViewCreated tints the button background with the
 * theme's accent color, and a click finishes the hosting activity.
 */
package it.dralefen.sdk.internal;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import it.dralefen.sdk.R;

public class DralefenUiModeErrorFragment extends Fragment {

    private DralefenThemeImpl theme = DralefenThemeImpl.getInstance();

    private ViewGroup okBtn;

    public static DralefenUiModeErrorFragment newInstance(){
        return new DralefenUiModeErrorFragment();
    }

    public DralefenUiModeErrorFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ui_mode_error, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        okBtn = view.findViewById(R.id.dralefenUiModeError_viewGroup_okButton);
        // SRC_IN replaces the drawable's colors with the accent color and keeps the drawable's
        // shape.
        okBtn.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
        okBtn.setOnClickListener(okBtnClickListener);
    }

    private View.OnClickListener okBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the whole hosting activity, not just this fragment. getActivity returns a
            // value only while the fragment is attached.
            getActivity().finish();
        }
    };
}
