// Stand-in for protobuf's Utf8.incompleteStateFor, which is package-private.
package unnamed;

public final class Utf8Util {
    private Utf8Util() {
    }

    /**
     * The state of a multi-byte character cut off at limit, whose lead byte is bytes[index - 1]: the lead
     * byte and the bytes after it up to limit, each next one 8 bits higher; -1 when the lead byte starts
     * no character or one of the others is not a continuation byte.
     */
    public static int incompleteStateFor(byte[] bytes, int index, int limit) {
        int lead = bytes[index - 1];
        if (lead > (byte) 0xF4) {
            return -1;
        }
        int state = lead;
        // Any count of trailing bytes is taken here, while protobuf throws an AssertionError when
        // more than two follow the lead byte.
        for (int i = index, shift = 8; i < limit; i++, shift += 8) {
            if (bytes[i] > (byte) 0xBF) {
                return -1;
            }
            state ^= bytes[i] << shift;
        }
        return state;
    }
}
