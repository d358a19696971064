/*
 * Holds the fallback appearance values as static constants: drawable resource ids for lens picker
 * icons, coaching tips, navigation and empty or error states, plus ARGB color ints and the header
 * and toolbar enums. All fields are static final, so changing a default means editing this class.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenHeaderStyleCenter;
import it.dralefen.sdk.DralefenHeaderStyleLeft;
import it.dralefen.sdk.DralefenHeaderStyleRight;
import it.dralefen.sdk.DralefenToolbarButtonVisibility;

/**
 * The values that DralefenThemeImpl falls back to for keys nobody has set: drawable ids, ARGB
 * colors and appearance styles.
 */
final class DralefenThemeDefault {

    /**
     * Fifteen lens picker icons: barcode, image match and visual search, each in open unselected,
     * open pressed, open selected, closed pressed and closed selected forms.
     */
    static final int LENS_PICKER_OPEN_UNSELECTED_BARCODE = R.drawable.dralefen_ic_lens_barcode_open_unselected;
    static final int LENS_PICKER_OPEN_UNSELECTED_IMAGE_MATCH = R.drawable.dralefen_ic_lens_image_match_open_unselected;
    static final int LENS_PICKER_OPEN_UNSELECTED_VISUAL_SEARCH = R.drawable.dralefen_ic_lens_visual_search_open_unselected;
    static final int LENS_PICKER_OPEN_PRESSED_BARCODE = R.drawable.dralefen_ic_lens_barcode_open_pressed;
    static final int LENS_PICKER_OPEN_PRESSED_IMAGE_MATCH = R.drawable.dralefen_ic_lens_image_match_open_pressed;
    static final int LENS_PICKER_OPEN_PRESSED_VISUAL_SEARCH = R.drawable.dralefen_ic_lens_visual_search_open_pressed;
    static final int LENS_PICKER_OPEN_SELECTED_BARCODE = R.drawable.dralefen_ic_lens_barcode_open_selected;
    static final int LENS_PICKER_OPEN_SELECTED_IMAGE_MATCH = R.drawable.dralefen_ic_lens_image_match_open_selected;
    static final int LENS_PICKER_OPEN_SELECTED_VISUAL_SEARCH = R.drawable.dralefen_ic_lens_visual_search_open_selected;
    static final int LENS_PICKER_CLOSED_PRESSED_BARCODE = R.drawable.dralefen_ic_lens_barcode_closed_pressed;
    static final int LENS_PICKER_CLOSED_PRESSED_IMAGE_MATCH = R.drawable.dralefen_ic_lens_image_match_closed_pressed;
    static final int LENS_PICKER_CLOSED_PRESSED_VISUAL_SEARCH = R.drawable.dralefen_ic_lens_visual_search_closed_pressed;
    static final int LENS_PICKER_CLOSED_SELECTED_BARCODE = R.drawable.dralefen_ic_lens_barcode_closed_selected;
    static final int LENS_PICKER_CLOSED_SELECTED_IMAGE_MATCH = R.drawable.dralefen_ic_lens_image_match_closed_selected;
    static final int LENS_PICKER_CLOSED_SELECTED_VISUAL_SEARCH = R.drawable.dralefen_ic_lens_visual_search_closed_selected;

    /**
     * Coaching tip backgrounds, one per lens plus one for the universal lens, followed by single
     * icons and images for navigation, help, empty content and system errors.
     */
    static final int COACHING_TIP_BARCODE_BACKGROUND = R.drawable.dralefen_bg_coaching_tip_barcode;
    static final int COACHING_TIP_IMAGE_MATCH_BACKGROUND = R.drawable.dralefen_bg_coaching_tip_image_match;
    static final int COACHING_TIP_VISUAL_SEARCH_BACKGROUND = R.drawable.dralefen_bg_coaching_tip_visual_search;
    static final int COACHING_TIP_UNIVERSAL_LENS_BACKGROUND = R.drawable.dralefen_bg_coaching_tip_universal;
    static final int NAV_BACK_ICON = R.drawable.dralefen_ic_nav_back;
    static final int NAV_SETTINGS_ICON = R.drawable.dralefen_ic_nav_settings;
    static final int HELP_ICON = R.drawable.dralefen_ic_help;
    static final int NAV_STRIP_IMAGE = R.drawable.dralefen_bg_nav_strip;
    static final int EMPTY_CONTENT_IMAGE = R.drawable.dralefen_bg_empty_content;
    static final int ERROR_IMAGE_SYSTEM = R.drawable.dralefen_error_system;

    /**
     * The colors are ARGB ints whose 0xFF alpha byte makes each one fully opaque. 0xFF1E6FD9
     * serves as the lens close selection tint, the secondary detection dot and the global accent,
     * so changing the accent means changing all three.
     */
    static final int LENS_CLOSE_BACKGROUND_COLOR = 0xFFFFFFFF;
    static final int LENS_CLOSE_BACKGROUND_SELECTION_COLOR = 0xFFD6D6D6;
    static final int LENS_CLOSE_TINT_COLOR = 0xFF000000;
    static final int LENS_CLOSE_SELECTION_TINT_COLOR = 0xFF1E6FD9;
    static final int DOT_DETECTION_PRIMARY = 0xFFFFFFFF;
    static final int DOT_DETECTION_SECONDARY = 0xFF1E6FD9;
    static final int GLOBAL_ACCENT_COLOR = 0xFF1E6FD9;
    static final int GLOBAL_ERROR_COLOR = 0xFFD93025;
    static final int ERROR_CODE_COLOR = 0xFF757575;
    static final int PRIMARY_BACKGROUND_COLOR = 0xFFFFFFFF;
    static final int PRIMARY_FOREGROUND_COLOR = 0xFF000000;
    static final int SECONDARY_BACKGROUND_COLOR = 0xFFF2F2F2;
    static final int SECONDARY_FOREGROUND_COLOR = 0xFF616161;

    /**
     * Header and toolbar defaults: a title in the centre, a back button on the left, nothing on
     * the right, and the gallery and history buttons shown.
     */
    static final DralefenHeaderStyleCenter HEADER_STYLE_CENTER = DralefenHeaderStyleCenter.TITLE;
    static final DralefenHeaderStyleLeft HEADER_STYLE_LEFT = DralefenHeaderStyleLeft.BACK_BUTTON;
    static final DralefenHeaderStyleRight HEADER_STYLE_RIGHT = DralefenHeaderStyleRight.HIDDEN;
    static final DralefenToolbarButtonVisibility GALLERY_VISIBILITY = DralefenToolbarButtonVisibility.VISIBLE;
    static final DralefenToolbarButtonVisibility HISTORY_VISIBILITY = DralefenToolbarButtonVisibility.VISIBLE;

    /**
     * The private constructor stops the class, which only holds constants, from being created
     * elsewhere.
     */
    private DralefenThemeDefault() {}
}
