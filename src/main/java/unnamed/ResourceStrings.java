/*
 * Looks up string resources through the application context from App, either by numeric id or by
 * resource name.
 */
package unnamed;

import android.content.Context;

import com.evvatix.calculator.App;

/**
 * The app's string resources, by id or by name. A name without a string resource gives null, so
 * callers can fall back to their own text.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static String getString(int resId) {
        // An id with no string resource throws Resources.NotFoundException rather than returning
        // null.
        return App.Companion.getContext().getString(resId);
    }

    public static String getString(String name) {
        Context context = App.Companion.getContext();
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource has that name, and that becomes null
        // here.
        return resId == 0 ? null : context.getString(resId);
    }
}
