package unnamed;

import android.content.Context;

/**
 * Plain stand-in for the analytics service, which is not rebuilt here: it records nothing.
 */
public final class Analytics {
    public static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public void init(Context context) {
    }
}
