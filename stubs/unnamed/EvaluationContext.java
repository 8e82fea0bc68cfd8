// Stand-in for the context that a node is evaluated in, from a library that is not known; nothing calls its members, so none are written.
package unnamed;

public interface EvaluationContext {
}
