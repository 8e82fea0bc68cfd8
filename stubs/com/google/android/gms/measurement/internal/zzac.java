// Stand-in for Play Services measurement's conditional user property (obfuscated as zzac), which
// DispatchTask reads; the measurement SDK is not part of this build. u is the user property, whose
// p() is its value, null until it is set.
package com.google.android.gms.measurement.internal;

public final class zzac {
    public final Property u;

    public zzac(Property u) {
        this.u = u;
    }

    public static final class Property {
        private final Object value;

        public Property(Object value) {
            this.value = value;
        }

        public Object p() {
            return value;
        }
    }
}
