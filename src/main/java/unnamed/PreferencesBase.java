/*
 * Reads and writes plain strings and string sets in the app's private preferences file. Every call
 * fetches the file afresh from the application context that App provides. Each write goes through
 * its own editor and apply, one key per call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvatix.calculator.App;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Set;

/**
 * Strings and string sets kept in the app's default SharedPreferences, for preference objects
 * that extend this class.
 */
public class PreferencesBase {

    /** The caller hands in the app's mapper; strings and string sets need none. */
    public PreferencesBase(ObjectMapper mapper) {
    }

    protected SharedPreferences getPreferences() {
        Context context = App.Companion.getContext();
        // The name is the package name plus "_preferences", which is the file behind the default
        // SharedPreferences, so this class sees the same values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new string.
        getPreferences().edit().putString(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return getPreferences().getStringSet(key, defaultValues);
    }

    public void saveStringSet(String key, Set<String> values) {
        getPreferences().edit().putStringSet(key, values).apply();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
