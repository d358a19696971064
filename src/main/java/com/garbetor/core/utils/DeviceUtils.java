/*
 * Gathers device and screen helpers: network and location state, identifiers and the user agent,
 * density conversions, window flags and brightness, and system actions such as the dialer and the
 * in-app review. Every method is static and reads system services or display metrics at the time
 * of the call. The only state is the session id, made once when the class loads.
 */
package com.garbetor.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

/**
 * Device state: network, location providers and the device id.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Asks Google Play for its in-app review of the app over the screen; nothing shows where Play can't. */
    public static void launchInAppReview(android.app.Activity activity) {
        com.google.android.play.core.review.ReviewManager manager = com.google.android.play.core.review.ReviewManagerFactory.create(activity);
        // The request runs asynchronously; the review flow starts only when it succeeded, and Play
        // itself decides whether anything shows.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult());
            }
        });
    }

    public static boolean isNetworkConnectedOrConnecting(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both give false.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isGPSLocationProviderEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkLocationProviderEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }

    /** True when either the GPS or the network provider is on. */
    public static boolean isLocationProviderEnabled(Context context) {
        return isGPSLocationProviderEnabled(context) || isNetworkLocationProviderEnabled(context);
    }

    private static boolean isProviderEnabled(Context context, String provider) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as the provider being off.
        return lm != null && lm.isProviderEnabled(provider);
    }

    /** The device's Android id, "" when it can't be read. */
    /** The app's user agent: its name and version, with the device's Android version and model when asked. */
    public static String getUserAgent(boolean withDevice) {
        String app = "Garbetor/" + com.garbetor.THDApplication.getInstance().getAppVersionName();
        // With the device, the app's name and version are followed by " (Android <release>;
        // <model>)"; without it, only the name and version are returned.
        return withDevice ? app + " (Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.MODEL + ")" : app;
    }

    public static String getDeviceId(Context context) {
        // No context gives "" rather than an error, as does an id the system returns as null.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** The device's Android id (the recommendation service's tracking id). */
    public static String getAndroidId(Context context) {
        return getDeviceId(context);
    }

    /**
     * A static field is set once when the class is loaded, so the id stays the same until the
     * process ends, and a new run gets a new random one.
     */
    private static final String CERTONA_SESSION_ID = java.util.UUID.randomUUID().toString();

    /** The recommendation service's session: one for each run of the app. */
    public static String getCertonaSessionID() {
        return CERTONA_SESSION_ID;
    }

    /** Sets a view's margins, in dp. */
    public static void setLayoutMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Margins are converted with the view's density: 8 at 2.0 gives 16 pixels. Views whose
            // params carry no margins are left as they are.
            float density = view.getResources().getDisplayMetrics().density;
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(
                    Math.round(left * density), Math.round(top * density), Math.round(right * density), Math.round(bottom * density));
            // The new margins take effect only after the layout pass that this asks for.
            view.requestLayout();
        }
    }

    /** Whether the device can place phone calls. */
    public static boolean isTelephonyEnabled(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** A length in density-independent pixels, in the screen's pixels. */
    /** The screen's height in pixels. */
    public static int getScreenHeight() {
        // The system resources give the display metrics without any context.
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int pixelToDip(Context context, int dip) {
        // Gives pixels for dip by the context's density: 10 at density 3.0 gives 30, rounded to
        // the nearest whole pixel.
        return Math.round(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    /** Whether the text is a number. */
    public static boolean isNumeric(String value) {
        return StringUtils.isNumeric(value);
    }

    /** How long is left from now until the end date, in whole days, as the local ad's pages say it. */
    public static String calculateDays(java.util.Date now, java.util.Date end) {
        // toDays truncates, so 36 hours left gives 1 and 20 hours gives 0; a past end is caught by
        // before() ahead of the zero check.
        long days = java.util.concurrent.TimeUnit.MILLISECONDS.toDays(end.getTime() - now.getTime());
        if (end.before(now)) {
            return "Ended";
        } else if (days == 0) {
            return "Ends today";
        }
        return days == 1 ? "1 day left" : days + " days left";
    }

    /** The height of the system's status bar in pixels, 0 where the system gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system defines no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The width of the screen in pixels. */
    public static int getScreenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The number of pixels that dp density-independent pixels take on this screen. */
    public static int dipToPixel(int dp) {
        // Rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /** The pixels (with their fraction) that dp density-independent pixels take on this screen. */
    public static float dipToPixel(float dp) {
        return dp * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    /** The address of an app resource ("android.resource://package/id"), as the image loader takes it. */
    public static String getResourceString(Context context, int resId) {
        return android.content.ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    /** Opens the dialer with the given number. */
    public static void dialNumber(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialer for the user to call, so no call permission is
        // needed.
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phoneNumber)));
    }

    /** Whether the window's attributes carry the flag (a WindowManager.LayoutParams FLAG_...). */
    public static boolean isWindowFlagSet(android.view.Window window, int flag) {
        // A bit test: any of the flag's bits set in the window's flags gives true.
        return (window.getAttributes().flags & flag) != 0;
    }

    /** Sets the window's screen brightness, 0 to 1, or a negative value for the system's own. */
    public static void setScreenBrightness(android.view.Window window, float brightness) {
        android.view.WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = brightness;
        // Changing the returned attributes does nothing until they are written back here.
        window.setAttributes(attributes);
    }

    /** Keeps the window's content out of screenshots and the recent apps' previews. */
    public static void blockScreenshot(android.view.Window window) {
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void unblockScreenshot(android.view.Window window) {
        // Clears FLAG_SECURE, so the window's content shows in screenshots and previews as usual.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
    }
}
