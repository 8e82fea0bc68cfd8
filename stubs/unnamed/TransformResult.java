// Stand-in for the result of a Transformer, from a library that is not known; nothing calls its members, so none are written.
package unnamed;

public interface TransformResult {
}
