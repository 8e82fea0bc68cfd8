// Stand-in for the sign-in options in Play Services' client settings (obfuscated in play-services-base),
// which AuthRequest holds; only its default is used. Sign-in is not rebuilt here.
package unnamed;

public final class OptionsHolder {
    public static final OptionsHolder DEFAULT = new OptionsHolder();

    private OptionsHolder() {
    }
}
