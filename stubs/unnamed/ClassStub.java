// Stand-in for the type of the optional API settings in Play Services' client settings (obfuscated in
// play-services-base); AuthRequest only casts a setting to it.
package unnamed;

public final class ClassStub {
    private ClassStub() {
    }

    public static ClassStub cast(Object setting) {
        return (ClassStub) setting;
    }
}
