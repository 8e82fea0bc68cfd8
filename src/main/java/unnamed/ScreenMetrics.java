/*
 * Collects display and device facts into static fields and answers queries from them. Until init
 * runs, the getters see zero sizes, density 1.0 and false flags. init stores the context, density
 * and pixel size, then detects the manufacturer, touchscreen, processor count, tablet and TV. It
 * then logs a one-line device summary under the Device tag. updateScreenSize can be called again
 * later to refresh only the width and height.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

public final class ScreenMetrics {
    public static Context appContext = null;
    public static float density = 1.0f;
    public static final ScreenMetrics INSTANCE = new ScreenMetrics();
    public static boolean isAmazon = false;
    public static boolean isTablet = false;
    public static boolean isTv = false;
    public static final String LABEL_DEVICE = "Device";
    public static final String LABEL_PHONE = "Phone";
    public static final String LABEL_TABLET = "Tablet";
    public static final String LABEL_TV = "TV";
    public static boolean noTouchscreen = false;
    public static int processorCount = 0;
    public static int screenHeight = 0;
    public static int screenWidth = 0;

    public final int dpToPx(float dp) {
        // Truncates toward zero: with density 2.75, 10dp gives 27.5 and returns 27.
        return (int) (dp * density);
    }

    public final String getDeviceType() {
        // TV takes precedence over tablet, so a TV with a wide screen reports TV; anything that is
        // neither reports Phone.
        return isTv ? LABEL_TV : isTablet ? LABEL_TABLET : LABEL_PHONE;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final void init(Context context) {
        String densityName;
        appContext = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        updateScreenSize(displayMetrics);
        // The name is compared in lower case so any capitalisation of the manufacturer matches;
        // the local also chooses the log prefix below.
        boolean amazon = Build.MANUFACTURER.toLowerCase().equals("amazon");
        isAmazon = amazon;
        // The flag is set only when the system lacks the touchscreen feature.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN))
            noTouchscreen = true;
        processorCount = Runtime.getRuntime().availableProcessors();
        Configuration configuration = context.getResources().getConfiguration();
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        // A smallest width of 600dp is the tablet threshold: sw600 or sw720 sets isTablet, while
        // sw411 leaves it unchanged.
        if (smallestWidthDp >= 600)
            isTablet = true;
        if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION)
            isTv = true;
        // Maps the five standard density buckets to their resource qualifier names; any other dpi,
        // such as 420, leaves the name empty in the log.
        int densityDpi = displayMetrics.densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            densityName = "mdpi";
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            densityName = "hdpi";
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            densityName = "xhdpi";
        } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            densityName = "xxhdpi";
        } else if (densityDpi != DisplayMetrics.DENSITY_XXXHIGH) {
            densityName = "";
        } else {
            densityName = "xxxhdpi";
        }
        String prefix = "";
        // The mask keeps the UI mode type; normal adds nothing, unknown types print their raw
        // number.
        int uiModeType = configuration.uiMode & Configuration.UI_MODE_TYPE_MASK;
        String uiModeName = "";
        if (uiModeType != Configuration.UI_MODE_TYPE_NORMAL) {
            if (uiModeType == Configuration.UI_MODE_TYPE_DESK) {
                uiModeName = " desk";
            } else if (uiModeType == Configuration.UI_MODE_TYPE_CAR) {
                uiModeName = " car";
            } else if (uiModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                uiModeName = " television";
            } else if (uiModeType == Configuration.UI_MODE_TYPE_APPLIANCE) {
                uiModeName = " appliance";
            } else {
                uiModeName = " uimode=" + (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK);
            }
        }
        // The low four bits of screenLayout give the size class; only normal is named, others
        // stay numeric, e.g. "3".
        String size = Integer.toString(configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        if (size.equals(Integer.toString(Configuration.SCREENLAYOUT_SIZE_NORMAL)))
            size = "normal";
        if (amazon)
            prefix = "Amazon ";
        // The summary reads like "Amazon TV: MODEL (DEVICE) xhdpi television 1920x1080 sw540dp
        // dpi: 320.0 size: 3 scale: 2.0 2.0", and on a normal-mode phone the prefix and the mode
        // name are absent.
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(getDeviceType());
        sb.append(": ");
        sb.append(Build.MODEL);
        sb.append(" (");
        sb.append(Build.DEVICE);
        sb.append(") ");
        sb.append(densityName);
        sb.append(uiModeName);
        sb.append(" ");
        sb.append(displayMetrics.widthPixels);
        sb.append('x');
        sb.append(displayMetrics.heightPixels);
        sb.append(" sw");
        sb.append(smallestWidthDp);
        sb.append("dp dpi: ");
        sb.append(displayMetrics.xdpi);
        sb.append(" size: ");
        sb.append(size);
        sb.append(" scale: ");
        sb.append(displayMetrics.scaledDensity);
        sb.append(' ');
        sb.append(displayMetrics.density);
        Logger.debug(LABEL_DEVICE, sb.toString());
    }

    public final boolean isPhone() {
        // True whenever init has not set either flag, which includes every call before init runs.
        return !isTablet && !isTv;
    }

    public final void updateScreenSize(DisplayMetrics displayMetrics) {
        // These are pixel sizes taken straight from the metrics, not dp.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
}
