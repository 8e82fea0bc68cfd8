// Stand-in for Play Services measurement's app metadata (obfuscated as zzq), which UploadRunnable hands
// on; the measurement SDK is not part of this build. s is the app id.
package com.google.android.gms.measurement.internal;

public final class zzq {
    public final String s;

    public zzq(String s) {
        this.s = s;
    }
}
