package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Device facts live in static fields shared process-wide; until init runs they keep their defaults
 * (density 1, sizes 0, flags false).
 */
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

    /**
     * Truncates toward zero, e.g. 3dp at density 2.75 gives 8.25, returned as 8.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * density);
    }

    /**
     * TV wins over tablet; anything that is neither counts as a phone.
     */
    public final String getDeviceType() {
        return isTv ? LABEL_TV : isTablet ? LABEL_TABLET : LABEL_PHONE;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    /**
     * noTouchscreen, isTablet and isTv are only ever set to true here, so calling init again never
     * clears them.
     */
    public final void init(Context context) {
        String str;
        Intrinsics.checkNotNullParameter(context, "context");
        appContext = context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        Intrinsics.checkNotNullExpressionValue(displayMetrics, "displayMetrics");
        updateScreenSize(displayMetrics);
        String str2 = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(str2, "MANUFACTURER");
        String lowerCase = str2.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
        // The manufacturer is lowercased first, so any casing of "amazon" matches.
        boolean amazon = Intrinsics.areEqual(lowerCase, "amazon");
        isAmazon = amazon;
        if (!context.getPackageManager().hasSystemFeature("android.hardware.touchscreen"))
            noTouchscreen = true;
        processorCount = Runtime.getRuntime().availableProcessors();
        Context context3 = appContext;
        if (context3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        Configuration configuration = context3.getResources().getConfiguration();
        int i = configuration.smallestScreenWidthDp;
        // Smallest width ignores orientation, so a 600dp-wide tablet stays a tablet in portrait
        // and landscape.
        if (i >= 600)
            isTablet = true;
        // UI mode type 4 is television
        if ((configuration.uiMode & 15) == 4)
            isTv = true;
        // Only the five standard bucket densities get a name; any other dpi, such as 420, leaves
        // the label empty.
        int i2 = displayMetrics.densityDpi;
        if (i2 == 160) {
            str = "mdpi";
        } else if (i2 == 240) {
            str = "hdpi";
        } else if (i2 == 320) {
            str = "xhdpi";
        } else if (i2 == 480) {
            str = "xxhdpi";
        } else if (i2 != 640) {
            str = "";
        } else {
            str = "xxxhdpi";
        }
        String str3 = "";
        // Masking with 15 keeps the UI mode type; normal (1) adds nothing, unknown types print
        // their raw number.
        int i3 = configuration.uiMode & 15;
        String str4 = "";
        if (i3 != 1) {
            if (i3 == 2) {
                str4 = " desk";
            } else if (i3 == 3) {
                str4 = " car";
            } else if (i3 == 4) {
                str4 = " television";
            } else if (i3 == 5) {
                str4 = " appliance";
            } else {
                str4 = " uimode=" + (configuration.uiMode & 15);
            }
        }
        // The low four bits of screenLayout give the size class; only normal (2) is named, others
        // stay numeric, e.g. "3".
        String num = Integer.toString(configuration.screenLayout & 15);
        if (Intrinsics.areEqual(num, "2"))
            num = "normal";
        if (amazon)
            str3 = "Amazon ";
        // Produces one debug line such as "Phone: MODEL (DEVICE) xxhdpi 1080x2400 sw411dp dpi:
        // 420.0 size: normal scale: 2.625 2.625".
        StringBuilder sb = new StringBuilder(str3);
        sb.append(getDeviceType());
        sb.append(": ");
        sb.append(Build.MODEL);
        sb.append(" (");
        sb.append(Build.DEVICE);
        sb.append(") ");
        sb.append(str);
        sb.append(str4);
        sb.append(" ");
        sb.append(displayMetrics.widthPixels);
        sb.append('x');
        sb.append(displayMetrics.heightPixels);
        sb.append(" sw");
        sb.append(i);
        sb.append("dp dpi: ");
        sb.append(displayMetrics.xdpi);
        sb.append(" size: ");
        sb.append(num);
        sb.append(" scale: ");
        sb.append(displayMetrics.scaledDensity);
        sb.append(' ');
        sb.append(displayMetrics.density);
        Logger.INSTANCE.debug(LABEL_DEVICE, sb.toString());
    }

    public final boolean isPhone() {
        return !isTablet && !isTv;
    }

    /**
     * Refreshes only width and height; density keeps the value set by init.
     */
    public final void updateScreenSize(DisplayMetrics displayMetrics) {
        Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
}
