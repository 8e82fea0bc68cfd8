// Stand-in for the value that the protobuf-lite builders here take when made (TimeOptions); they do not read
// it, and its generated code is not in the sources.
package unnamed;

public final class TimeOptions {
}
