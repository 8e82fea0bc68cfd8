// Stand-in for protobuf's Utf8.Processor, the base of Utf8Checker; the real one is package-private.
package unnamed;

public abstract class Utf8Processor {
    /**
     * Checks bytes[index, limit) as UTF-8, going on from state (0: at a character boundary). Returns 0
     * when well-formed, -1 when malformed, or the state of a character cut off at limit.
     */
    public abstract int checkUtf8(int state, byte[] bytes, int index, int limit);
}
