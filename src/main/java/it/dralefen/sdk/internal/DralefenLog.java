/*
 * Static logging facade: each method, with or without a Throwable, forwards the tag and message
 * unchanged to the Logging singleton at the matching level.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.util.Logging;

public class DralefenLog {
    /**
     * Fetched once when this class initialises, so every later call goes through that same
     * instance.
     */
    static Logging logger=Logging.getInstance();
    public static void d(String TAG,String message){
        logger.d(TAG,message);
    }
    public static void i(String TAG,String message){
        logger.i(TAG,message);
    }
    
    public static void v(String TAG,String message){
        logger.v(TAG,message);
    }
    public static void w(String TAG,String message){
        logger.w(TAG,message);
    }
    public static void wtf(String TAG,String message){
        logger.wtf(TAG,message);
    }
    public static void e(String TAG,String message){
        logger.e(TAG,message);
    }
    
    public static void d(String TAG,String message, Throwable throwable){
        logger.d(TAG,message,throwable);
    }
    public static void i(String TAG,String message, Throwable throwable){
        logger.i(TAG,message,throwable);
    }
    public static void v(String TAG,String message, Throwable throwable){
        logger.v(TAG,message,throwable);
    }
    public static void w(String TAG,String message, Throwable throwable){
        logger.w(TAG,message,throwable);
    }
    public static void wtf(String TAG,String message, Throwable throwable){
        logger.wtf(TAG,message,throwable);
    }
    public static void e(String TAG,String message, Throwable throwable){
        logger.e(TAG,message,throwable);
    }
}
