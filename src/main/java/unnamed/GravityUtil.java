/*
 * Static pass-through to Gravity.getAbsoluteGravity, resolving start/end gravity for a layout
 * direction.
 */
package unnamed;

import android.view.Gravity;

public abstract class GravityUtil {

    public static int absoluteGravity(int gravity, int layoutDir) {
        return Gravity.getAbsoluteGravity(gravity, layoutDir);
    }
}
