/*
 * Label and id pair for one lens picker entry, with the known lens ids as constants. The factories
 * take their labels from the theme, and fromLensId chooses a factory from an id.
 */
package it.dralefen.sdk.internal;

public class LensPickerViewModel {
    public static final String LENS_ID_UNIVERSAL = "dralefen.universal";
    public static final String LENS_ID_BARCODE = "dralefen.1D";
    public static final String LENS_ID_IMAGE_MATCH = "dralefen.2D";
    public static final String LENS_ID_VISUAL_SEARCH = "dralefen.3D";

    private String label;
    private String lensId;

    /**
     * Null becomes the empty string because a switch on a null String throws. That value and any
     * unrecognised id, LENS_ID_UNIVERSAL included, return null, while e.g. "dralefen.2D" gives the
     * image match entry.
     */
    static LensPickerViewModel fromLensId(DralefenThemeImpl theme, String lensId) {
        if (lensId == null)
            lensId = "";
        switch (lensId) {
            case LensPickerViewModel.LENS_ID_BARCODE:
                return createBarcode(theme);
            case LensPickerViewModel.LENS_ID_IMAGE_MATCH:
                return createImageMatch(theme);
            case LensPickerViewModel.LENS_ID_VISUAL_SEARCH:
                return createVisualSearch(theme);
            default:
                return null;
        }
    }


    static LensPickerViewModel createBarcode(DralefenThemeImpl theme) {
        return new LensPickerViewModel(theme.getLensBarcodeLabel(), LENS_ID_BARCODE);
    }

    static LensPickerViewModel createImageMatch(DralefenThemeImpl theme) {
        return new LensPickerViewModel(theme.getLensImageMatchLabel(), LENS_ID_IMAGE_MATCH);
    }

    static LensPickerViewModel createVisualSearch(DralefenThemeImpl theme) {
        return new LensPickerViewModel(theme.getLensVisualSearchLabel(), LENS_ID_VISUAL_SEARCH);
    }

    private LensPickerViewModel(String label, String lensId) {
        this.label = label;
        this.lensId = lensId;
    }

    public String getLabel() {
        return label;
    }

    public String getLensId() {
        return lensId;
    }

    /**
     * Both fields stay mutable after construction, so a label or id can be changed on an existing
     * model.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setLensId(String lensId) {
        this.lensId = lensId;
    }
}
