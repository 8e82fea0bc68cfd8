package unnamed;

public final class Utf8Checker extends Utf8Processor {

    @Override
    public final int checkUtf8(int state, byte[] bytes, int index, int limit) {
        int i = index;
        // Optimize for interior runs of ASCII bytes.
        while (true) {
            if (i >= limit) {
                return 0;
            }
            if (bytes[i] < 0) {
                break;
            }
            i++;
        }
        while (i < limit) {
            int byte0 = bytes[i];
            if (byte0 < 0) {
                // Java bytes are signed, so bytes from 0x80 up are negative. A stray continuation
                // byte (0x80–0xBF) lands in this branch and fails the 0xC2 test.
                if (byte0 < (byte) 0xE0) {
                    // Two-byte form.
                    i++;
                    if (i >= limit) {
                        // The lead byte alone is returned as the state for a truncated two-byte
                        // sequence.
                        return byte0;
                    }

                    // A first byte of 0xC0 or 0xC1 gives an overlong encoding of a
                    // code point that fits in one byte, so it is malformed.
                    if (byte0 < (byte) 0xC2 || bytes[i] > (byte) 0xBF) {
                        return -1;
                    }
                } else if (byte0 < (byte) 0xF0) {
                    // Three-byte form.
                    i++;
                    index = i + 1;
                    // A three-byte form needs the bytes at i and i + 1 below limit.
                    if (index >= limit) {
                        return Utf8Util.incompleteStateFor(bytes, i, limit);
                    }
                    int byte1 = bytes[i];
                    if (byte1 > (byte) 0xBF
                            // overlong? 5 most significant bits must not all be zero
                            ||
                            (byte0 == (byte) 0xE0 && byte1 < (byte) 0xA0)
                            // check for surrogates U+D800-U+DFFF
                            ||
                            (byte0 == (byte) 0xED && byte1 >= (byte) 0xA0)) {
                        return -1;
                    }
                    i = index;
                    if (bytes[index] > (byte) 0xBF) {
                        return -1;
                    }
                } else {
                    // Four-byte form.
                    i++;
                    index = i + 1;
                    // A four-byte form needs i, i + 1 and i + 2 below limit.
                    if (i >= limit - 2) {
                        return Utf8Util.incompleteStateFor(bytes, i, limit);
                    }
                    int byte1 = bytes[i];
                    if (byte1 > (byte) 0xBF
                            // Check that 1 <= plane <= 16 in a single shifted test
                            ||
                            (byte0 << 28) + (byte1 - (byte) 0x90) >> 30 != 0) {
                        return -1;
                    }
                    i = index;
                    index = i + 1;
                    if (bytes[i] > (byte) 0xBF) {
                        return -1;
                    }
                    i = index;
                    if (bytes[i] > (byte) 0xBF) {
                        return -1;
                    }
                }
            }
            // Steps past the last byte consumed by whichever branch ran.
            i++;
        }
        return 0;
    }
}
