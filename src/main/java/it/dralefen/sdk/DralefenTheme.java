/*
 * Sets appearance values by string key, with one setter per value type, plus resetToDefaults.
 */
package it.dralefen.sdk;

public interface DralefenTheme {

    void setAppearanceStyle(String key, Enum value);

    void setString(String key, String value);

    void setFloat(String key, float value);

    void setARGBColor(String key, int color);

    void setResourceId(String key, int resId);

    void resetToDefaults();

}
