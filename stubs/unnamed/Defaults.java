// Stand-in for the ATN serialization constants of antlr4-runtime up to 4.9, which ResourceWrapper (a copy
// of that time's ATNSimulator) reads: the version is antlr4-runtime's own; the UUID, which 4.13 dropped,
// is derived here from that version.
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.antlr.v4.runtime.atn.ATNDeserializer;

public final class Defaults {
    public static final int defaultLimit = ATNDeserializer.SERIALIZED_VERSION;
    public static final UUID defaultUuid =
            UUID.nameUUIDFromBytes(("ATN " + defaultLimit).getBytes(StandardCharsets.UTF_8));

    private Defaults() {
    }
}
