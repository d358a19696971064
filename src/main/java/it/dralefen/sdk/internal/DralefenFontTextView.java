/*
 * Reads two integer enum attributes from the view's XML and maps each to a value from the theme
 * singleton. The color attribute picks one of four theme colors, and the font attribute picks one
 * of four theme font resources. When the theme gives 0 for a font slot, a built-in system font
 * family is used instead. All three constructors go through initAttributes, but styling happens
 * only when an AttributeSet is present, so a view built in code keeps the default text color and
 * typeface.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import it.dralefen.sdk.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * TextView whose color and typeface come from the shared DralefenThemeImpl, selected by the
 * dralefenColorTheme and dralefenFontTheme XML attributes.
 */
public class DralefenFontTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * These values must equal the integers the XML attribute uses for each choice; 0 matches no
     * constant and serves as the default when the attribute is absent.
     */
    private static final int COLOR_THEME_GLOBAL_PRIMARY = 1;
    private static final int COLOR_THEME_GLOBAL_SECONDARY = 2;
    private static final int COLOR_THEME_GLOBAL_ACCENT = 3;
    private static final int COLOR_THEME_GLOBAL_ERROR = 4;

    /**
     * SOURCE retention means the annotation exists only for lint checks and adds no runtime check,
     * so any int can still reach the switch.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COLOR_THEME_GLOBAL_PRIMARY, COLOR_THEME_GLOBAL_SECONDARY, COLOR_THEME_GLOBAL_ACCENT, COLOR_THEME_GLOBAL_ERROR})
    @interface ColorTheme {}

    private static final int FONT_THEME_GLOBAL_PRIMARY = 1;
    private static final int FONT_THEME_GLOBAL_SECONDARY = 2;
    private static final int FONT_THEME_GLOBAL_HEADLINE = 3;
    private static final int FONT_THEME_GLOBAL_TITLE = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FONT_THEME_GLOBAL_PRIMARY, FONT_THEME_GLOBAL_SECONDARY, FONT_THEME_GLOBAL_HEADLINE, FONT_THEME_GLOBAL_TITLE})
    @interface FontTheme {}

    /**
     * Set only in initAttributes when attributes exist, and read only by the two setters called
     * right after.
     */
    private DralefenThemeImpl theme;

    public DralefenFontTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public DralefenFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public DralefenFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // defStyleAttr lets a theme-level style supply the attributes; the zero defStyleRes
            // means no fallback style resource is used.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DralefenFontTextView, defStyle, 0);
            try {
                // The finally block recycles the TypedArray even if a theme lookup throws,
                // returning it to the shared pool.
                theme = DralefenThemeImpl.getInstance();

                // When the attribute is missing the value is 0, which matches no case in the
                // setters, so the text color and typeface stay as the superclass set them.
                @ColorTheme int colorTheme = typedArray.getInteger(R.styleable.DralefenFontTextView_dralefenColorTheme, 0);
                @FontTheme int fontTheme = typedArray.getInteger(R.styleable.DralefenFontTextView_dralefenFontTheme, 0);

                setTextColorWithColorTheme(colorTheme);
                setTypefaceWithFontTheme(fontTheme);
            } finally {
                typedArray.recycle();
            }
        }
    }

    private void setTextColorWithColorTheme(@ColorTheme int colorTheme) {
        switch (colorTheme) {
            case COLOR_THEME_GLOBAL_PRIMARY:
                setTextColor(theme.getPrimaryForegroundColor());
                break;
            case COLOR_THEME_GLOBAL_SECONDARY:
                setTextColor(theme.getSecondaryForegroundColor());
                break;
            case COLOR_THEME_GLOBAL_ACCENT:
                setTextColor(theme.getGlobalAccentColor());
                break;
            case COLOR_THEME_GLOBAL_ERROR:
                setTextColor(theme.getGlobalErrorColor());
                break;
        }
    }

    private void setTypefaceWithFontTheme(@FontTheme int fontTheme) {
        switch (fontTheme) {
            case FONT_THEME_GLOBAL_PRIMARY:
                // A font id of 0 means the theme has no font for this slot; for example, the
                // secondary slot with 0 falls back to sans-serif-medium.
                if (theme.getPrimaryFont() != 0) {
                    setTypeface(ResourcesCompat.getFont(getContext(), theme.getPrimaryFont()));
                } else {
                    setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                }
                break;
            case FONT_THEME_GLOBAL_SECONDARY:
                if (theme.getSecondaryFont() != 0) {
                    setTypeface(ResourcesCompat.getFont(getContext(), theme.getSecondaryFont()));
                } else {
                    setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                }
                break;
            case FONT_THEME_GLOBAL_HEADLINE:
                if (theme.getHeadlineFont() != 0) {
                    setTypeface(ResourcesCompat.getFont(getContext(), theme.getHeadlineFont()));
                } else {
                    // Headline and title share the same sans-serif-light fallback.
                    setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                }
                break;
            case FONT_THEME_GLOBAL_TITLE:
                if (theme.getTitleFont() != 0) {
                    setTypeface(ResourcesCompat.getFont(getContext(), theme.getTitleFont()));
                } else {
                    setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                }
                break;
        }
    }

}
