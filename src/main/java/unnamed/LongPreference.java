package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

public final class LongPreference {
    public final String key;
    public boolean loaded;
    public final long defaultValue;
    public final PreferenceStore store;
    public long value;

    public LongPreference(PreferenceStore preferenceStore, String str, long j) {
        this.store = preferenceStore;
        // Key must be non-empty.
        Preconditions.checkNotEmpty(str);
        this.key = str;
        this.defaultValue = j;
    }

    /**
     * Storage is read once and cached; later outside edits to this key are not seen.
     */
    public final long getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    /**
     * apply persists in the background while the cached value updates immediately.
     */
    public final void setValue(long j) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putLong(this.key, j);
        edit.apply();
        this.value = j;
    }
}
