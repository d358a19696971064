/*
 * Holds one process-wide theme as a single string-keyed map of overrides, and resolves each themed
 * value from it. When a key is absent, it falls back to DralefenThemeDefault constants, to the
 * SDK's string resources, or to a fixed value. The set methods write colors, resource ids, floats,
 * strings and enum names into that one map. The get methods read by key and cast to the expected
 * type; enum getters parse the stored name, and an unmatched name is logged before the default is
 * used. Icon ids are inflated with VectorDrawableCompat and paired into pressed/default
 * StateListDrawables and ColorStateLists for the lens picker, picked by a data type string, so
 * setResources must run before any getter that loads drawables, bitmaps or resource strings.
 */
package it.dralefen.sdk.internal;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenHeaderStyleCenter;
import it.dralefen.sdk.DralefenHeaderStyleLeft;
import it.dralefen.sdk.DralefenHeaderStyleRight;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.DralefenTheme;
import it.dralefen.sdk.DralefenToolbarButtonVisibility;
import it.dralefen.sdk.internal.util.Logging;

import java.util.HashMap;
import java.util.Map;

/**
 * All state lives in valuesMap and resources, so an instance made apart from getInstance does not
 * see the shared instance's overrides, and vice versa.
 */
public class DralefenThemeImpl implements DralefenTheme {

    /**
     * Log tag passed to Logging when a stored enum name cannot be parsed back into its enum.
     */
    private static final String TAG = "Dralefen";

    /**
     * Map keys, one per themed value. Setters store under whatever key the caller passes, so a
     * getter only sees a value whose key equals one of these exactly; setString strips a
     * "dralefen_theme_" prefix first, the other setters keep the key as given.
     */
    private static final String appearance_searchResultsType = "appearance_searchResultsType";
    private static final String appearance_headerStyle_center = "appearance_headerStyle_center";
    private static final String appearance_headerStyle_left = "appearance_headerStyle_left";
    private static final String appearance_headerStyle_right = "appearance_headerStyle_right";
    private static final String ic_help = "ic_help";
    private static final String ic_nav_back = "ic_nav_back";
    private static final String ic_nav_settings = "ic_nav_settings";
    private static final String string_appTitle = "string_appTitle";
    private static final String string_emptyBatchContent_body = "string_emptyBatchContent_body";
    private static final String string_emptyBatchContent_headline = "string_emptyBatchContent_headline";
    private static final String string_searchHistoryTitle = "string_searchHistoryTitle";
    private static final String string_searchResultsTitle = "string_searchResultsTitle";
    private static final String string_emptyContent_headline = "string_emptyContent_headline";
    private static final String string_emptyContent_body = "string_emptyContent_body";
    private static final String ic_nav_lensPicker_open_selected_barcode = "ic_nav_lensPicker_open_selected_barcode";
    private static final String ic_nav_lensPicker_open_pressed_barcode = "ic_nav_lensPicker_open_pressed_barcode";
    private static final String bg_coachingTip_barcode = "bg_coachingTip_barcode";
    private static final String string_coachingTip_body_barcode = "string_coachingTip_body_barcode";
    private static final String string_coachingTip_headline_barcode = "string_coachingTip_headline_barcode";
    private static final String ic_nav_lensPicker_closed_pressed_barcode = "ic_nav_lensPicker_closed_pressed_barcode";
    private static final String ic_nav_lensPicker_closed_selected_barcode = "ic_nav_lensPicker_closed_selected_barcode";
    private static final String ic_nav_lensPicker_closed_pressed_imageMatch = "ic_nav_lensPicker_closed_pressed_imageMatch";
    private static final String ic_nav_lensPicker_closed_selected_imageMatch = "ic_nav_lensPicker_closed_selected_imageMatch";
    private static final String ic_nav_lensPicker_closed_pressed_visualSearch = "ic_nav_lensPicker_closed_pressed_visualSearch";
    private static final String ic_nav_lensPicker_closed_selected_visualSearch = "ic_nav_lensPicker_closed_selected_visualSearch";
    private static final String lens_btn_picker_close_background_color = "lens_btn_picker_close_background_color";
    private static final String lens_btn_picker_close_background_selection_color = "lens_btn_picker_close_background_selection_color";
    private static final String lens_btn_picker_close_tint_color = "lens_btn_picker_close_tint_color";
    private static final String lens_btn_picker_close_selection_tint_color = "lens_btn_picker_close_selection_tint_color";
    private static final String ic_nav_lensPicker_open_unselected_imageMatch = "ic_nav_lensPicker_open_unselected_imageMatch";
    private static final String ic_nav_lensPicker_open_pressed_imageMatch = "ic_nav_lensPicker_open_pressed_imageMatch";
    private static final String ic_nav_lensPicker_open_selected_imageMatch = "ic_nav_lensPicker_open_selected_imageMatch";
    private static final String bg_coachingTip_imageMatch = "bg_coachingTip_imageMatch";
    private static final String string_coachingTip_body_imageMatch = "string_coachingTip_body_imageMatch";
    private static final String string_coachingTip_headline_imageMatch = "string_coachingTip_headline_imageMatch";
    private static final String ic_nav_lensPicker_open_unselected_visualSearch = "ic_nav_lensPicker_open_unselected_visualSearch";
    private static final String ic_nav_lensPicker_open_pressed_visualSearch = "ic_nav_lensPicker_open_pressed_visualSearch";
    private static final String ic_nav_lensPicker_open_selected_visualSearch = "ic_nav_lensPicker_open_selected_visualSearch";
    private static final String ic_nav_lensPicker_open_unselected_barcode = "ic_nav_lensPicker_open_unselected_barcode";
    private static final String string_lens_visualSearch = "string_lens_visualSearch";
    private static final String string_lens_barcode = "string_lens_barcode";
    private static final String string_lens_imageMatch = "string_lens_imageMatch";
    private static final String bg_nav_stripImage = "bg_nav_stripImage";
    private static final String string_coachingTip_headline_universal = "string_coachingTip_headline_universal";
    private static final String string_coachingTip_body_universal = "string_coachingTip_body_universal";
    private static final String string_coachingTip_body_visualSearch = "string_coachingTip_body_visualSearch";
    private static final String string_coachingTip_headline_visualSearch = "string_coachingTip_headline_visualSearch";
    private static final String bg_coachingTip_visualSearch = "bg_coachingTip_visualSearch";
    private static final String bg_coachingTip_universalLens = "bg_coachingTip_universalLens";
    private static final String bg_emptyContentImage = "bg_emptyContentImage";
    private static final String appearance_gallery_visibility = "appearance_gallery_visibility";
    private static final String appearance_history_visibility = "appearance_history_visibility";
    private static final String error_string_type_image_headline = "error_string_type_image_headline";
    private static final String error_string_type_image_subtitle = "error_string_type_image_subtitle";
    private static final String error_string_type_system_subtitle = "error_string_type_system_subtitle";
    private static final String error_string_type_system_headline = "error_string_type_system_headline";
    private static final String error_image_type_system = "error_image_type_system";
    private static final String errorLayer_error_code_color = "errorLayer_error_code_color";
    private static final String global_accent_color = "global_accent_color";
    private static final String global_error_color = "global_error_color";
    private static final String global_headline_font = "global_headline_font";
    private static final String global_primaryBackground_color = "global_primaryBackground_color";
    private static final String global_primaryForeground_color = "global_primaryForeground_color";
    private static final String global_primary_font = "global_primary_font";
    private static final String global_secondaryBackground_color = "global_secondaryBackground_color";
    private static final String global_secondaryForeground_color = "global_secondaryForeground_color";
    private static final String global_secondary_font = "global_secondary_font";
    private static final String global_title_font = "global_title_font";
    private static final String userImage_global_cornerRadius = "userImage_global_cornerRadius";
    private static final String dotDetection_primary = "dotDetection_primary";
    private static final String dotDetection_secondary = "dotDetection_secondary";

    /**
     * Created lazily by getInstance and replaceable through setShared; resetToDefaults clears the
     * map but leaves this reference alone.
     */
    private static DralefenThemeImpl shared;

    /**
     * Overrides keyed by the constants above, holding Integer, Float or String values depending on
     * which setter wrote them. An absent key means the getter uses its default; a key can hold
     * only one value, so the last setter to write it wins regardless of type.
     */
    private Map<String, Object> valuesMap;
    /**
     * Set by setResources and needed for every vector drawable, decoded bitmap and fallback
     * resource string. While it is null, any string getter that reaches its resources.getString
     * fallback throws NullPointerException.
     */
    private Resources resources;

    /**
     * Package-private, so outside code reaches the shared instance through getInstance. It starts
     * with an empty map, so every getter returns its default until a setter runs.
     */
    DralefenThemeImpl(){
        valuesMap = new HashMap<>();
    }

    /**
     * Resolves the id of the open, unselected barcode icon, either the stored override or the
     * DralefenThemeDefault id, and inflates it with the current resources and no theme. A Float
     * under this key makes the (int) unboxing cast throw ClassCastException.
     */
    private Drawable getOpenUnselectedBarcodeDrawable(){
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_unselected_barcode)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_unselected_barcode);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_UNSELECTED_BARCODE;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Same override-or-default lookup as the barcode variant, for the unselected image-match icon
     * of the open picker; used as the resting entry of getOpenImageMatchUnselectedStateDrawable.
     */
    private Drawable getOpenUnselectedImageMatchDrawable(){
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_unselected_imageMatch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_unselected_imageMatch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_UNSELECTED_IMAGE_MATCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Unselected visual-search icon of the open picker; it becomes the resting entry of
     * getOpenVisualSearchUnselectedStateDrawable.
     */
    private Drawable getOpenUnselectedVisualSearchDrawable(){
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_unselected_visualSearch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_unselected_visualSearch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_UNSELECTED_VISUAL_SEARCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Builds the shared instance on the first call and returns that same one afterwards. After
     * setShared(x) it returns x, and after setShared(null) the next call builds a fresh instance
     * with an empty map and no resources set.
     */
    public static DralefenThemeImpl getInstance(){
        if (shared == null){
            shared = new DralefenThemeImpl();
        }
        return shared;
    }

    /**
     * ARGB color of the lens close button background when not pressed; it is the second, catch-all
     * entry in getLensCloseBackgroundTintList.
     */
    private Integer getLensCloseBackgroundColor() {
        Integer value;
        if (valuesMap.containsKey(lens_btn_picker_close_background_color)){
            value = (Integer)valuesMap.get(lens_btn_picker_close_background_color);
        }
        else{
            value = DralefenThemeDefault.LENS_CLOSE_BACKGROUND_COLOR;
        }
        return value;
    }

    /**
     * Background color used while the close button is pressed; it is the first entry in
     * getLensCloseBackgroundTintList, so it wins whenever state_pressed is set.
     */
    private Integer getLensCloseBackgroundSelectionColor() {
        Integer value;
        if (valuesMap.containsKey(lens_btn_picker_close_background_selection_color)){
            value = (Integer)valuesMap.get(lens_btn_picker_close_background_selection_color);
        }
        else{
            value = DralefenThemeDefault.LENS_CLOSE_BACKGROUND_SELECTION_COLOR;
        }
        return value;
    }

    /**
     * Icon tint of the close button when not pressed; catch-all entry of getLensCloseTintList.
     */
    private Integer getLensCloseTintColor() {
        Integer value;
        if (valuesMap.containsKey(lens_btn_picker_close_tint_color)){
            value = (Integer)valuesMap.get(lens_btn_picker_close_tint_color);
        }
        else{
            value = DralefenThemeDefault.LENS_CLOSE_TINT_COLOR;
        }
        return value;
    }

    /**
     * Icon tint while the close button is pressed; first entry of getLensCloseTintList.
     */
    private Integer getLensCloseSelectionTintColor() {
        Integer value;
        if (valuesMap.containsKey(lens_btn_picker_close_selection_tint_color)){
            value = (Integer)valuesMap.get(lens_btn_picker_close_selection_tint_color);
        }
        else{
            value = DralefenThemeDefault.LENS_CLOSE_SELECTION_TINT_COLOR;
        }
        return value;
    }

    /**
     * Pressed icon of the closed picker for the barcode lens, the state_pressed entry of
     * getClosedBarcodeStateDrawable.
     */
    private Drawable getClosedPressedBarcodeDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_closed_pressed_barcode)){
            id = (int)valuesMap.get(ic_nav_lensPicker_closed_pressed_barcode);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_CLOSED_PRESSED_BARCODE;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Pressed icon of the closed picker for the image-match lens, the state_pressed entry of
     * getClosedImageMatchStateDrawable.
     */
    private Drawable getClosedPressedImageMatchDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_closed_pressed_imageMatch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_closed_pressed_imageMatch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_CLOSED_PRESSED_IMAGE_MATCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Pressed icon of the closed picker for the visual-search lens, the state_pressed entry of
     * getClosedVisualSearchStateDrawable.
     */
    private Drawable getClosedPressedVisualSearchDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_closed_pressed_visualSearch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_closed_pressed_visualSearch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_CLOSED_PRESSED_VISUAL_SEARCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Resting icon of the closed picker for the barcode lens, the catch-all entry of
     * getClosedBarcodeStateDrawable.
     */
    private Drawable getClosedSelectedBarcodeDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_closed_selected_barcode)){
            id = (int)valuesMap.get(ic_nav_lensPicker_closed_selected_barcode);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_CLOSED_SELECTED_BARCODE;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Resting icon of the closed picker for the image-match lens, the catch-all entry of
     * getClosedImageMatchStateDrawable.
     */
    private Drawable getClosedSelectedImageMatchDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_closed_selected_imageMatch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_closed_selected_imageMatch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_CLOSED_SELECTED_IMAGE_MATCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Replaces the instance getInstance hands out. Code still holding the old instance keeps
     * reading the old map and resources.
     */
    public static void setShared(DralefenThemeImpl shared) {
        DralefenThemeImpl.shared = shared;
    }

    /**
     * Resting icon of the closed picker for the visual-search lens, the catch-all entry of
     * getClosedVisualSearchStateDrawable.
     */
    private Drawable getClosedSelectedVisualSearchDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_closed_selected_visualSearch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_closed_selected_visualSearch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_CLOSED_SELECTED_VISUAL_SEARCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Pressed icon of the open barcode lens, shared by the selected and unselected open state
     * drawables.
     */
    private Drawable getOpenPressedBarcodeDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_pressed_barcode)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_pressed_barcode);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_PRESSED_BARCODE;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Pressed icon of the open image-match lens; used by getOpenImageMatchUnselectedStateDrawable.
     */
    private Drawable getOpenPressedImageMatchDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_pressed_imageMatch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_pressed_imageMatch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_PRESSED_IMAGE_MATCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Pressed icon of the open visual-search lens, shared by the selected and unselected open
     * state drawables.
     */
    private Drawable getOpenPressedVisualSearchDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_pressed_visualSearch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_pressed_visualSearch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_PRESSED_VISUAL_SEARCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Resting icon of the open barcode lens when it is the selected one.
     */
    private Drawable getOpenSelectedBarcodeDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_selected_barcode)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_selected_barcode);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_SELECTED_BARCODE;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Open, selected image-match icon; getOpenImageMatchStateDrawable uses it for both of its
     * entries.
     */
    private Drawable getOpenSelectedImageMatchDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_selected_imageMatch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_selected_imageMatch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_SELECTED_IMAGE_MATCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Resting icon of the open visual-search lens when it is the selected one.
     */
    private Drawable getOpenSelectedVisualSearchDrawable() {
        int id;
        if (valuesMap.containsKey(ic_nav_lensPicker_open_selected_visualSearch)){
            id = (int)valuesMap.get(ic_nav_lensPicker_open_selected_visualSearch);
        }
        else{
            id = DralefenThemeDefault.LENS_PICKER_OPEN_SELECTED_VISUAL_SEARCH;
        }
        return VectorDrawableCompat.create(resources, id, null);
    }

    /**
     * Stored string, else the SDK string resource whose name is "dralefen_theme_" plus this key;
     * that naming is what lets setString's prefix stripping line up keys with resources.
     */
    String getCoachingTipImageMatchHeadline() {
        String value;
        if (valuesMap.containsKey(string_coachingTip_headline_imageMatch)){
            value = (String)valuesMap.get(string_coachingTip_headline_imageMatch);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_coachingTip_headline_imageMatch);
        }
        return value;
    }

    /**
     * Returns a resource id, not a drawable; the caller does the inflating. Falls back to the
     * default id when nothing is stored.
     */
    Integer getCoachingTipImageMatchBackground() {
        Integer value;
        if (valuesMap.containsKey(bg_coachingTip_imageMatch)){
            value = (Integer)valuesMap.get(bg_coachingTip_imageMatch);
        }
        else{
            value = DralefenThemeDefault.COACHING_TIP_IMAGE_MATCH_BACKGROUND;
        }
        return value;
    }

    /**
     * StateListDrawable matches entries in the order added, so the pressed entry must come first;
     * the empty state set matches any state and, if added earlier, would hide the pressed icon.
     */
    StateListDrawable getClosedBarcodeStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getClosedPressedBarcodeDrawable());
        drawable.addState(new int[]{}, getClosedSelectedBarcodeDrawable());
        return drawable;
    }

    /**
     * Same pressed-first ordering as the barcode variant, built from the closed image-match icons;
     * returned for "dralefen.2D" by getLensPickerClosedStateListDrawable.
     */
    StateListDrawable getClosedImageMatchStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getClosedPressedImageMatchDrawable());
        drawable.addState(new int[]{}, getClosedSelectedImageMatchDrawable());
        return drawable;
    }

    /**
     * Closed visual-search icons in pressed-first order; returned for "dralefen.3D" by
     * getLensPickerClosedStateListDrawable.
     */
    StateListDrawable getClosedVisualSearchStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getClosedPressedVisualSearchDrawable());
        drawable.addState(new int[]{}, getClosedSelectedVisualSearchDrawable());
        return drawable;
    }

    /**
     * Label text of the barcode lens: stored string or the SDK resource string.
     */
    String getLensBarcodeLabel() {
        String value;
        if (valuesMap.containsKey(string_lens_barcode)){
            value = (String)valuesMap.get(string_lens_barcode);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_lens_barcode);
        }
        return value;
    }

    /**
     * Label text of the image-match lens: stored string or the SDK resource string.
     */
    String getLensImageMatchLabel() {
        String value;
        if (valuesMap.containsKey(string_lens_imageMatch)){
            value = (String)valuesMap.get(string_lens_imageMatch);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_lens_imageMatch);
        }
        return value;
    }

    /**
     * Label text of the visual-search lens: stored string or the SDK resource string.
     */
    String getLensVisualSearchLabel() {
        String value;
        if (valuesMap.containsKey(string_lens_visualSearch)){
            value = (String)valuesMap.get(string_lens_visualSearch);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_lens_visualSearch);
        }
        return value;
    }

    /**
     * Pressed icon first, then the selected resting icon; returned by getLensPickerDrawable for
     * "dralefen.1D" when lensOpen is true.
     */
    StateListDrawable getOpenBarcodeStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getOpenPressedBarcodeDrawable());
        drawable.addState(new int[]{}, getOpenSelectedBarcodeDrawable());
        return drawable;
    }

    /**
     * Returned by getLensPickerDrawable for "dralefen.2D" when lensOpen is true.
     */
    StateListDrawable getOpenImageMatchStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getOpenSelectedImageMatchDrawable());
        drawable.addState(new int[]{}, getOpenSelectedImageMatchDrawable());
        return drawable;
    }

    /**
     * Pressed icon first, then the selected resting icon; returned by getLensPickerDrawable for
     * "dralefen.3D" when lensOpen is true.
     */
    StateListDrawable getOpenVisualSearchStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getOpenPressedVisualSearchDrawable());
        drawable.addState(new int[]{}, getOpenSelectedVisualSearchDrawable());
        return drawable;
    }

    /**
     * Shares its pressed icon with getOpenBarcodeStateDrawable; only the resting icon switches
     * from selected to unselected. Chosen when lensOpen is false.
     */
    StateListDrawable getOpenBarcodeUnselectedStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getOpenPressedBarcodeDrawable());
        drawable.addState(new int[]{}, getOpenUnselectedBarcodeDrawable());
        return drawable;
    }

    /**
     * Pressed image-match icon first, then the unselected resting one; chosen by
     * getLensPickerDrawable for "dralefen.2D" when lensOpen is false.
     */
    StateListDrawable getOpenImageMatchUnselectedStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getOpenPressedImageMatchDrawable());
        drawable.addState(new int[]{}, getOpenUnselectedImageMatchDrawable());
        return drawable;
    }

    /**
     * Pressed visual-search icon first, then the unselected resting one; chosen for "dralefen.3D"
     * when lensOpen is false.
     */
    StateListDrawable getOpenVisualSearchUnselectedStateDrawable(){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getOpenPressedVisualSearchDrawable());
        drawable.addState(new int[]{}, getOpenUnselectedVisualSearchDrawable());
        return drawable;
    }

    /**
     * The stored name is parsed by SearchResultsListType.fromString rather than valueOf. LIST is
     * returned both when nothing is stored and when fromString yields null, so an unrecognised
     * name never reaches the caller.
     */
    DralefenOptions.SearchResultsListType getSearchResultsType(){
        if (valuesMap.containsKey(appearance_searchResultsType)){
            String searchResultsTypeStr = (String)valuesMap.get(appearance_searchResultsType);
            DralefenOptions.SearchResultsListType type = DralefenOptions.SearchResultsListType.fromString(searchResultsTypeStr);
            if (type != null){
                return type;
            }
        }
        return DralefenOptions.SearchResultsListType.LIST;
    }

    /**
     * Returns the settings icon resource id for the caller to load; no drawable is inflated here.
     */
    Integer getNavSettingsIcon() {
        Integer value;
        if (valuesMap.containsKey(ic_nav_settings)){
            value = (Integer)valuesMap.get(ic_nav_settings);
        }
        else{
            value = DralefenThemeDefault.NAV_SETTINGS_ICON;
        }
        return value;
    }

    /**
     * Body text shown for an empty batch: the stored string or the SDK resource string.
     */
    String getEmptyBatchContentBody() {
        String value;
        if (valuesMap.containsKey(string_emptyBatchContent_body)){
            value = (String)valuesMap.get(string_emptyBatchContent_body);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_emptyBatchContent_body);
        }
        return value;
    }

    /**
     * Headline shown for an empty batch: the stored string or the SDK resource string.
     */
    String getEmptyBatchContentHeadline() {
        String value;
        if (valuesMap.containsKey(string_emptyBatchContent_headline)){
            value = (String)valuesMap.get(string_emptyBatchContent_headline);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_emptyBatchContent_headline);
        }
        return value;
    }

    /**
     * Body text shown for empty content: the stored string or the SDK resource string.
     */
    String getEmptyContentBody() {
        String value;
        if (valuesMap.containsKey(string_emptyContent_body)){
            value = (String)valuesMap.get(string_emptyContent_body);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_emptyContent_body);
        }
        return value;
    }

    /**
     * Headline shown for empty content: the stored string or the SDK resource string.
     */
    String getEmptyContentHeadline() {
        String value;
        if (valuesMap.containsKey(string_emptyContent_headline)){
            value = (String)valuesMap.get(string_emptyContent_headline);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_emptyContent_headline);
        }
        return value;
    }

    /**
     * Title of the search history screen, overridable through setString with or without the
     * prefix.
     */
    String getSearchHistoryTitle() {
        String value;
        if (valuesMap.containsKey(string_searchHistoryTitle)){
            value = (String)valuesMap.get(string_searchHistoryTitle);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_searchHistoryTitle);
        }
        return value;
    }

    /**
     * Title of the search results screen, overridable through setString with or without the
     * prefix.
     */
    String getSearchResultsTitle() {
        String value;
        if (valuesMap.containsKey(string_searchResultsTitle)){
            value = (String)valuesMap.get(string_searchResultsTitle);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_searchResultsTitle);
        }
        return value;
    }

    /**
     * Headline for the system error type: the stored string or the SDK resource string.
     */
    String getErrorSystemHeadline() {
        String value;
        if (valuesMap.containsKey(error_string_type_system_headline)){
            value = (String)valuesMap.get(error_string_type_system_headline);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_error_string_type_system_headline);
        }
        return value;
    }

    /**
     * Picks the stored or default id and decodes it through decodeBitmap on every call; nothing is
     * cached, so each call yields a new Bitmap.
     */
    Bitmap getErrorImageBitmap() {
        Integer id;
        if (valuesMap.containsKey(error_image_type_system)){
            id = (Integer)valuesMap.get(error_image_type_system);
        }
        else{
            id = DralefenThemeDefault.ERROR_IMAGE_SYSTEM;
        }
        return decodeBitmap(id);
    }

    /**
     * Returns the back icon resource id, stored or default, for the caller to load.
     */
    Integer getBackIcon() {
        Integer value;
        if (valuesMap.containsKey(ic_nav_back)){
            value = (Integer)valuesMap.get(ic_nav_back);
        }
        else{
            value = DralefenThemeDefault.NAV_BACK_ICON;
        }
        return value;
    }

    /**
     * Subtitle for the system error type: the stored string or the SDK resource string.
     */
    String getErrorSystemSubtitle() {
        String value;
        if (valuesMap.containsKey(error_string_type_system_subtitle)){
            value = (String)valuesMap.get(error_string_type_system_subtitle);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_error_string_type_system_subtitle);
        }
        return value;
    }

    /**
     * Body text of the barcode coaching tip: the stored string or the SDK resource string.
     */
    String getCoachingTipBarcodeBody() {
        String value;
        if (valuesMap.containsKey(string_coachingTip_body_barcode)){
            value = (String)valuesMap.get(string_coachingTip_body_barcode);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_coachingTip_body_barcode);
        }
        return value;
    }

    /**
     * Unlike the other string getters, there is no resource fallback here; an absent key gives an
     * empty string, so this works even before setResources.
     */
    String getAppTitle() {
        String value;
        if (valuesMap.containsKey(string_appTitle)){
            value = (String)valuesMap.get(string_appTitle);
        }
        else{
            value = "";
        }
        return value;
    }

    /**
     * Headline of the barcode coaching tip: the stored string or the SDK resource string.
     */
    String getCoachingTipBarcodeHeadline() {
        String value;
        if (valuesMap.containsKey(string_coachingTip_headline_barcode)){
            value = (String)valuesMap.get(string_coachingTip_headline_barcode);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_coachingTip_headline_barcode);
        }
        return value;
    }

    /**
     * Returns the resource id of the navigation strip image, stored or default.
     */
    Integer getNavStripImage() {
        Integer value;
        if (valuesMap.containsKey(bg_nav_stripImage)){
            value = (Integer)valuesMap.get(bg_nav_stripImage);
        }
        else{
            value = DralefenThemeDefault.NAV_STRIP_IMAGE;
        }
        return value;
    }

    /**
     * Returns the resource id of the barcode coaching tip background, stored or default.
     */
    Integer getCoachingTipBarcodeBackground() {
        Integer value;
        if (valuesMap.containsKey(bg_coachingTip_barcode)){
            value = (Integer)valuesMap.get(bg_coachingTip_barcode);
        }
        else{
            value = DralefenThemeDefault.COACHING_TIP_BARCODE_BACKGROUND;
        }
        return value;
    }

    /**
     * Body text of the universal coaching tip: the stored string or the SDK resource string.
     */
    String getCoachingTipUniversalBody() {
        String value;
        if (valuesMap.containsKey(string_coachingTip_body_universal)){
            value = (String)valuesMap.get(string_coachingTip_body_universal);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_coachingTip_body_universal);
        }
        return value;
    }

    /**
     * Primary value for dot detection, stored through setARGBColor or setResourceId, else the
     * default constant.
     */
    Integer getDotDetectionPrimary() {
        Integer value;
        if (valuesMap.containsKey(dotDetection_primary)){
            value = (Integer)valuesMap.get(dotDetection_primary);
        }
        else{
            value = DralefenThemeDefault.DOT_DETECTION_PRIMARY;
        }
        return value;
    }

    /**
     * Headline of the universal coaching tip: the stored string or the SDK resource string.
     */
    String getCoachingTipUniversalHeadline() {
        String value;
        if (valuesMap.containsKey(string_coachingTip_headline_universal)){
            value = (String)valuesMap.get(string_coachingTip_headline_universal);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_coachingTip_headline_universal);
        }
        return value;
    }

    /**
     * Secondary value for dot detection, read the same way as the primary one.
     */
    Integer getDotDetectionSecondary() {
        Integer value;
        if (valuesMap.containsKey(dotDetection_secondary)){
            value = (Integer)valuesMap.get(dotDetection_secondary);
        }
        else{
            value = DralefenThemeDefault.DOT_DETECTION_SECONDARY;
        }
        return value;
    }

    /**
     * Returns the resource id of the universal lens coaching tip background, stored or default.
     */
    Integer getCoachingTipUniversalLensBackground() {
        Integer value;
        if (valuesMap.containsKey(bg_coachingTip_universalLens)){
            value = (Integer)valuesMap.get(bg_coachingTip_universalLens);
        }
        else{
            value = DralefenThemeDefault.COACHING_TIP_UNIVERSAL_LENS_BACKGROUND;
        }
        return value;
    }

    /**
     * Returns the resource id of the empty content image, stored or default.
     */
    Integer getEmptyContentImage() {
        Integer value;
        if (valuesMap.containsKey(bg_emptyContentImage)){
            value = (Integer)valuesMap.get(bg_emptyContentImage);
        }
        else{
            value = DralefenThemeDefault.EMPTY_CONTENT_IMAGE;
        }
        return value;
    }

    /**
     * Returns -1.0f when nothing is stored. Only a value written through setFloat unboxes here; an
     * Integer under this key, from setARGBColor or setResourceId, makes the (float) cast throw
     * ClassCastException.
     */
    Float getUserImageCornerRadius() {
        Float value = -1.0f;
        if (valuesMap.containsKey(userImage_global_cornerRadius)){
            value = (float)valuesMap.get(userImage_global_cornerRadius);
        }
        return value;
    }

    /**
     * Public, unlike most getters. Returns the stored ARGB accent color or the default constant.
     */
    public Integer getGlobalAccentColor() {
        Integer value;
        if (valuesMap.containsKey(global_accent_color)){
            value = (Integer)valuesMap.get(global_accent_color);
        }
        else{
            value = DralefenThemeDefault.GLOBAL_ACCENT_COLOR;
        }
        return value;
    }

    /**
     * Maps the data type to a closed-picker icon set: "dralefen.1D" gives barcode, "dralefen.2D"
     * image match, "dralefen.3D" visual search. Any other string returns null, and a null dataType
     * throws NullPointerException, since a switch on a String dereferences it.
     */
    public Drawable getLensPickerClosedStateListDrawable(String dataType) {
        switch (dataType) {
            case "dralefen.1D": {
                return getClosedBarcodeStateDrawable();
            }
            case "dralefen.2D": {
                return getClosedImageMatchStateDrawable();
            }
            case "dralefen.3D": {
                return getClosedVisualSearchStateDrawable();
            }
        }
        return null;
    }

    /**
     * Color of the error code text on the error layer, stored or default.
     */
    Integer getErrorLayerErrorCodeColor() {
        Integer value;
        if (valuesMap.containsKey(errorLayer_error_code_color)) {
            value = (Integer)valuesMap.get(errorLayer_error_code_color);
        } else {
            value = DralefenThemeDefault.ERROR_CODE_COLOR;
        }
        return value;
    }

    /**
     * Body text of the visual-search coaching tip: the stored string or the SDK resource string.
     */
    String getCoachingTipVisualSearchBody() {
        String value;
        if (valuesMap.containsKey(string_coachingTip_body_visualSearch)){
            value = (String)valuesMap.get(string_coachingTip_body_visualSearch);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_coachingTip_body_visualSearch);
        }
        return value;
    }

    /**
     * setAppearanceStyle stores the enum as text, and valueOf turns it back. A name that matches
     * no constant is logged and the default is used; for example, setAppearanceStyle(key, null)
     * stores "null", which cannot name a constant, so valueOf throws IllegalArgumentException.
     */
    DralefenToolbarButtonVisibility getGalleryVisibility() {
        if (valuesMap.containsKey(appearance_gallery_visibility)){
            String value = (String)valuesMap.get(appearance_gallery_visibility);
            try {
                return DralefenToolbarButtonVisibility.valueOf(value);
            } catch (IllegalArgumentException ex) {
                Logging.getInstance().e(TAG, "getGalleryVisibility", ex);
            }
        }
        return DralefenThemeDefault.GALLERY_VISIBILITY;
    }

    /**
     * Headline of the visual-search coaching tip: the stored string or the SDK resource string.
     */
    String getCoachingTipVisualSearchHeadline() {
        String value;
        if (valuesMap.containsKey(string_coachingTip_headline_visualSearch)){
            value = (String)valuesMap.get(string_coachingTip_headline_visualSearch);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_coachingTip_headline_visualSearch);
        }
        return value;
    }

    /**
     * Global error color, stored or default.
     */
    Integer getGlobalErrorColor() {
        Integer value;
        if (valuesMap.containsKey(global_error_color)){
            value = (Integer)valuesMap.get(global_error_color);
        }
        else{
            value = DralefenThemeDefault.GLOBAL_ERROR_COLOR;
        }
        return value;
    }

    /**
     * Returns the resource id of the visual-search coaching tip background, stored or default.
     */
    Integer getCoachingTipVisualSearchBackground() {
        Integer value;
        if (valuesMap.containsKey(bg_coachingTip_visualSearch)){
            value = (Integer)valuesMap.get(bg_coachingTip_visualSearch);
        }
        else{
            value = DralefenThemeDefault.COACHING_TIP_VISUAL_SEARCH_BACKGROUND;
        }
        return value;
    }

    /**
     * Returns the headline font resource id, or 0 when none is stored rather than a
     * DralefenThemeDefault constant; a Float under this key makes the (int) cast throw
     * ClassCastException.
     */
    Integer getHeadlineFont() {
        Integer value;
        if (valuesMap.containsKey(global_headline_font)){
            value = (int)valuesMap.get(global_headline_font);
        }
        else{
            value = 0;
        }
        return value;
    }

    /**
     * Primary background color, stored or default.
     */
    Integer getPrimaryBackgroundColor() {
        Integer value;
        if (valuesMap.containsKey(global_primaryBackground_color)){
            value = (Integer)valuesMap.get(global_primaryBackground_color);
        }
        else{
            value = DralefenThemeDefault.PRIMARY_BACKGROUND_COLOR;
        }
        return value;
    }

    /**
     * Returns the primary font id, or 0 when unset, with the same unboxing cast as
     * getHeadlineFont.
     */
    Integer getPrimaryFont() {
        Integer value;
        if (valuesMap.containsKey(global_primary_font)){
            value = (int)valuesMap.get(global_primary_font);
        }
        else{
            value = 0;
        }
        return value;
    }

    /**
     * Primary foreground color, stored or default.
     */
    Integer getPrimaryForegroundColor() {
        Integer value;
        if (valuesMap.containsKey(global_primaryForeground_color)){
            value = (Integer)valuesMap.get(global_primaryForeground_color);
        }
        else{
            value = DralefenThemeDefault.PRIMARY_FOREGROUND_COLOR;
        }
        return value;
    }

    /**
     * Secondary background color, stored or default.
     */
    Integer getSecondaryBackgroundColor() {
        Integer value;
        if (valuesMap.containsKey(global_secondaryBackground_color)){
            value = (Integer)valuesMap.get(global_secondaryBackground_color);
        }
        else{
            value = DralefenThemeDefault.SECONDARY_BACKGROUND_COLOR;
        }
        return value;
    }

    /**
     * Returns the secondary font id, or 0 when unset, with the same unboxing cast as
     * getHeadlineFont.
     */
    Integer getSecondaryFont() {
        Integer value;
        if (valuesMap.containsKey(global_secondary_font)){
            value = (int)valuesMap.get(global_secondary_font);
        }
        else{
            value = 0;
        }
        return value;
    }

    /**
     * Secondary foreground color, stored or default.
     */
    Integer getSecondaryForegroundColor() {
        Integer value;
        if (valuesMap.containsKey(global_secondaryForeground_color)){
            value = (Integer)valuesMap.get(global_secondaryForeground_color);
        }
        else{
            value = DralefenThemeDefault.SECONDARY_FOREGROUND_COLOR;
        }
        return value;
    }

    /**
     * Returns the title font id, or 0 when unset, with the same unboxing cast as getHeadlineFont.
     */
    Integer getTitleFont() {
        Integer value;
        if (valuesMap.containsKey(global_title_font)){
            value = (int)valuesMap.get(global_title_font);
        }
        else{
            value = 0;
        }
        return value;
    }

    /**
     * Drops every override by swapping in an empty map. The resources reference and the shared
     * instance stay, so getters keep working and return their defaults straight away.
     */
    @Override
    public void resetToDefaults() {
        valuesMap = new HashMap<>();
    }

    DralefenHeaderStyleCenter getHeaderStyleCenter(){
        if (valuesMap.containsKey(appearance_headerStyle_center)){
            String str = (String)valuesMap.get(appearance_headerStyle_center);
            try {
                return DralefenHeaderStyleCenter.valueOf(str);
            } catch (IllegalArgumentException ex) {
                Logging.getInstance().e(TAG, "getHeaderStyleCenter", ex);
            }
        }
        return DralefenThemeDefault.HEADER_STYLE_CENTER;
    }

    /**
     * Stores the color as a boxed Integer that the color getters cast back. The key is used
     * exactly as given, without the prefix stripping that setString does.
     */
    @Override
    public void setARGBColor(String key, int value) {
        valuesMap.put(key, value);
    }

    /**
     * Stores String.valueOf(value), the enum's toString text, which is its constant name unless
     * the enum overrides toString. The header-style and visibility getters parse it back with
     * valueOf; a null enum is stored as the string "null".
     */
    @Override
    public void setAppearanceStyle(String key, Enum value) {
        valuesMap.put(key, String.valueOf(value));
    }

    /**
     * Stores a boxed Float. Among the getters, only getUserImageCornerRadius casts its value to
     * float.
     */
    @Override
    public void setFloat(String key, float value) {
        valuesMap.put(key, value);
    }

    /**
     * Stores an Integer in the same map as colors, so a key written here and through setARGBColor
     * keeps only the later value.
     */
    @Override
    public void setResourceId(String key, int value) {
        valuesMap.put(key, value);
    }

    /**
     * Must be called before any getter that inflates a vector drawable, decodes a bitmap or falls
     * back to a string resource.
     */
    public void setResources(Resources resources){
        this.resources = resources;
    }

    @Override
    public void setString(String key, String value) {
        // Keys may carry the "dralefen_theme_" resource prefix; store them without it
        if (key.startsWith("dralefen_theme_")) {
            // 15 is the length of "dralefen_theme_". For example, "dralefen_theme_string_appTitle" is
            // stored as "string_appTitle", the key getAppTitle() reads. If the prefix literal
            // changes, this count must change with it.
            key = key.substring(15);
        }
        // A null value is stored as it is; containsKey is then true, so the matching string getter
        // returns null instead of its resource fallback.
        valuesMap.put(key, value);
    }

    /**
     * Stored enum name parsed with valueOf; an unknown name is logged under TAG and the default
     * left header style is returned.
     */
    DralefenHeaderStyleLeft getHeaderStyleLeft(){
        if (valuesMap.containsKey(appearance_headerStyle_left)){
            String str = (String)valuesMap.get(appearance_headerStyle_left);
            try {
                return DralefenHeaderStyleLeft.valueOf(str);
            } catch (IllegalArgumentException ex) {
                Logging.getInstance().e(TAG, "getHeaderStyleLeft", ex);
            }
        }
        return DralefenThemeDefault.HEADER_STYLE_LEFT;
    }

    /**
     * Stored enum name parsed with valueOf; an unknown name is logged under TAG and the default
     * right header style is returned.
     */
    DralefenHeaderStyleRight getHeaderStyleRight(){
        if (valuesMap.containsKey(appearance_headerStyle_right)){
            String str = (String)valuesMap.get(appearance_headerStyle_right);
            try {
                return DralefenHeaderStyleRight.valueOf(str);
            } catch (IllegalArgumentException ex) {
                Logging.getInstance().e(TAG, "getHeaderStyleRight", ex);
            }
        }
        return DralefenThemeDefault.HEADER_STYLE_RIGHT;
    }

    /**
     * Returns the help icon resource id, stored or default.
     */
    Integer getHelpIcon() {
        Integer value;
        if (valuesMap.containsKey(ic_help)){
            value = (Integer)valuesMap.get(ic_help);
        }
        else{
            value = DralefenThemeDefault.HELP_ICON;
        }
        return value;
    }

    /**
     * Same parse-or-default logic as getGalleryVisibility, for the history button, with its own
     * default.
     */
    DralefenToolbarButtonVisibility getHistoryVisibility() {
        if (valuesMap.containsKey(appearance_history_visibility)){
            String value = (String)valuesMap.get(appearance_history_visibility);
            try {
                return DralefenToolbarButtonVisibility.valueOf(value);
            } catch (IllegalArgumentException ex) {
                Logging.getInstance().e(TAG, "getHistoryVisibility", ex);
            }
        }
        return DralefenThemeDefault.HISTORY_VISIBILITY;
    }

    /**
     * Headline for the image error type: the stored string or the SDK resource string.
     */
    String getErrorImageHeadline() {
        String value;
        if (valuesMap.containsKey(error_string_type_image_headline)){
            value = (String)valuesMap.get(error_string_type_image_headline);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_error_string_type_image_headline);
        }
        return value;
    }

    /**
     * Subtitle for the image error type: the stored string or the SDK resource string.
     */
    String getErrorImageSubtitle() {
        String value;
        if (valuesMap.containsKey(error_string_type_image_subtitle)){
            value = (String)valuesMap.get(error_string_type_image_subtitle);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_error_string_type_image_subtitle);
        }
        return value;
    }

    /**
     * Body text of the image-match coaching tip: the stored string or the SDK resource string.
     */
    String getCoachingTipImageMatchBody() {
        String value;
        if (valuesMap.containsKey(string_coachingTip_body_imageMatch)){
            value = (String)valuesMap.get(string_coachingTip_body_imageMatch);
        }
        else{
            value = resources.getString(R.string.dralefen_theme_string_coachingTip_body_imageMatch);
        }
        return value;
    }

    /**
     * states and colors pair by index, and the first matching state wins: a pressed button gets
     * the selection color, and any other state matches the empty set and gets the plain background
     * color. Colors are read when this is called, so a list built earlier keeps its old colors
     * after a later setARGBColor.
     */
    ColorStateList getLensCloseBackgroundTintList() {
        final int[] colors = new int[] {getLensCloseBackgroundSelectionColor(), getLensCloseBackgroundColor()};
        final int[][] states = new int[][] {
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Same index pairing and pressed-first order as the background list, using the two tint
     * colors.
     */
    ColorStateList getLensCloseTintList() {
        final int[] colors = new int[] {getLensCloseSelectionTintColor(), getLensCloseTintColor()};
        final int[][] states = new int[][] {
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Picks the lens by data type ("dralefen.1D" barcode, "dralefen.2D" image match, "dralefen.3D"
     * visual search), then the icon set by lensOpen: true uses the selected resting icon, false
     * the unselected one. Unknown types return null, and a null dataType throws
     * NullPointerException.
     */
    Drawable getLensPickerDrawable(String dataType, boolean lensOpen) {
        switch (dataType) {
            case "dralefen.1D": {
                return lensOpen ? getOpenBarcodeStateDrawable() : getOpenBarcodeUnselectedStateDrawable();
            }
            case "dralefen.2D": {
                return lensOpen ? getOpenImageMatchStateDrawable() : getOpenImageMatchUnselectedStateDrawable();
            }
            case "dralefen.3D": {
                return lensOpen ? getOpenVisualSearchStateDrawable() : getOpenVisualSearchUnselectedStateDrawable();
            }
        }
        return null;
    }

    /**
     * A null id returns null without using resources; otherwise BitmapFactory decodes the resource
     * at its default density handling.
     */
    private Bitmap decodeBitmap(Integer resourceId){
        Bitmap bitmap = null;
        if (resourceId != null) {
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
        }
        return bitmap;
    }
}
