/*
 * Dialog fragment that shows the coaching tip for one lens. The lens id travels in the fragment
 * arguments. onViewCreated binds the views, and applyLensTheme fills them with the image, texts
 * and colours that the theme singleton gives for that lens. Creating the fragment marks that
 * lens's tips as shown through DralefenCoachingTipsManager. It closes through the OK button, which
 * starts the exit animation, or through the back key, which reports completion through the
 * inherited handler.
 */
package it.dralefen.sdk.internal;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.dralefen.sdk.R;

import java.util.Objects;

public class DralefenCoachingTipsFragment extends DralefenDialogFragment {

    private static final String KEY_LENS_ID = "KEY_LENS_ID";

    private static final String ERROR_MESSAGE_INVALID_LENS_ID = "A valid lens ID is required to display coaching tips.";

    /**
     * Setting a click listener makes the root clickable, so taps on the backdrop are consumed here
     * instead of reaching views behind it.
     */
    private View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener okBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled first so repeated taps cannot start animateOut more than once.
            okViewGroup.setEnabled(false);
            animateOut();
        }
    };

    ImageView imageView;
    TextView headlineTextView;
    TextView bodyTextView;
    ViewGroup rootViewGroup;
    ViewGroup okViewGroup;

    public static DralefenCoachingTipsFragment newInstance(String lensID) {
        DralefenCoachingTipsFragment fragment = new DralefenCoachingTipsFragment();

        // Kept in the arguments so the id is restored when the system recreates the fragment.
        Bundle arguments = new Bundle();
        arguments.putString(KEY_LENS_ID, lensID);
        fragment.setArguments(arguments);

        return fragment;
    }

    String getLensId() {
        String lensId = null;

        // Yields null when there are no arguments or no stored id.
        Bundle arguments = getArguments();
        if (arguments != null) {
            lensId = arguments.getString(KEY_LENS_ID);
        }

        return lensId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dralefen_coaching_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.dralefenCoachingTips_imageView);
        headlineTextView = (TextView) view.findViewById(R.id.dralefenCoachingTips_textView_headline);
        bodyTextView = (TextView) view.findViewById(R.id.dralefenCoachingTips_textView_body);
        rootViewGroup = (ViewGroup) view.findViewById(R.id.dralefenCoachingTips_viewGroup_root);
        okViewGroup = (ViewGroup) view.findViewById(R.id.dralefenCoachingTips_viewGroup_ok);
        rootViewGroup.setOnClickListener(rootClickListener);
        okViewGroup.setOnClickListener(okBtnClickListener);
        applyLensTheme();
    }

    void applyLensTheme() {
        String lensId = getLensId();
        // A missing id fails at once with NullPointerException, and an id outside the four cases
        // below throws RuntimeException.
        Objects.requireNonNull(lensId, "lensId is null");
        final DralefenThemeImpl theme = DralefenThemeImpl.getInstance();
        int imageViewRes;
        String headline;
        String body;
        switch (lensId) {
            case "dralefen.1D":
                imageViewRes = theme.getCoachingTipBarcodeBackground();
                headline = theme.getCoachingTipBarcodeHeadline();
                body = theme.getCoachingTipBarcodeBody();
                break;
            case "dralefen.2D":
                imageViewRes = theme.getCoachingTipImageMatchBackground();
                headline = theme.getCoachingTipImageMatchHeadline();
                body = theme.getCoachingTipImageMatchBody();
                break;
            case "dralefen.3D":
                imageViewRes = theme.getCoachingTipVisualSearchBackground();
                headline = theme.getCoachingTipVisualSearchHeadline();
                body = theme.getCoachingTipVisualSearchBody();
                break;
            case "dralefen.universal":
                imageViewRes = theme.getCoachingTipUniversalLensBackground();
                headline = theme.getCoachingTipUniversalHeadline();
                body = theme.getCoachingTipUniversalBody();
                break;
            default:
                throw new RuntimeException(ERROR_MESSAGE_INVALID_LENS_ID);
        }
        imageView.setImageResource(imageViewRes);
        // Null theme strings are shown as empty text.
        headlineTextView.setText((headline == null) ? "" : headline);
        headlineTextView.setTextColor(theme.getPrimaryForegroundColor());
        bodyTextView.setText((body == null) ? "" : body);
        bodyTextView.setTextColor(theme.getPrimaryForegroundColor());
        // SRC_IN keeps the background's shape and replaces its colour with the accent.
        okViewGroup.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
    }

    public boolean onBackPressed() {
        boolean intercepted = false;
        // Back is intercepted only while the fragment is visible and a handler is pending. The
        // handler gets null and is cleared, so a second back press passes through.
        if (isVisible() && completionHandler != null) {
            completionHandler.onCompletion(null);
            completionHandler = null;
            intercepted = true;
        }
        return intercepted;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedInstanceManager.getInstance();
        // Mark the lens ID tips as shown
        if (getContext() != null) {
            DralefenCoachingTipsManager tipsManager = new DralefenCoachingTipsManager(getContext());
            tipsManager.markShown(getLensId());
        }
    }
}
