/*
 * Wraps one long value in the preferences of a PreferenceStore. getValue reads it lazily on the
 * first call and caches it, while setValue writes through with apply and updates the cached field.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

public final class LongPreference {
    public final String key;
    public boolean loaded;
    public final long defaultValue;
    public final PreferenceStore store;
    public long value;

    public LongPreference(PreferenceStore store, String key, long defaultValue) {
        this.store = store;
        // Rejects a null or empty key before the key is stored.
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final long getValue() {
        // Only the first call reads preferences; later calls return the cached field even if the
        // same key is changed elsewhere.
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(long value) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putLong(this.key, value);
        edit.apply();
        this.value = value;
    }
}
