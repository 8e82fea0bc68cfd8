// Stand-in for the Firebase Analytics measurement SDK's preference holder, which LongPreference reads and
// writes; the SDK is not served. The preferences are the app's own, under a name.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
