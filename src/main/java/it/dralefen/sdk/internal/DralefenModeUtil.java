package it.dralefen.sdk.internal;

/**
 * DRALEFEN_IS_LITE is a global switch that limits which lenses are allowed.
 */
public class DralefenModeUtil{

    public static boolean DRALEFEN_IS_LITE=false;

    /**
     * In lite mode only "dralefen.2D" is rejected; every lens is valid otherwise.
     */
    public static boolean isValidLens(String lens){
        if (DRALEFEN_IS_LITE){
            if (lens.equals("dralefen.2D")){
                return false;
            }
        }
        return true;
    }

}
