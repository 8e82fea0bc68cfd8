// Stand-in for the ATN serialization UUID of antlr4-runtime up to 4.9, which ResourceWrapper (a copy of
// that time's ATNSimulator) reads beside the version: 4.13 dropped the UUID, so it is derived here from
// antlr4-runtime's own version.
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.antlr.v4.runtime.atn.ATNDeserializer;

public final class Defaults {
    /**
     * ANTLR's UUID was fixed; this one is hashed from text.
     */
    public static final UUID SERIALIZED_UUID =
            UUID.nameUUIDFromBytes(("ATN " + ATNDeserializer.SERIALIZED_VERSION).getBytes(StandardCharsets.UTF_8));

    private Defaults() {
    }
}
