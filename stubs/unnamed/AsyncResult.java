// Stand-in for the result type of Provider.getResult, from a library that is not known; nothing calls its
// members, so none are written.
package unnamed;

public interface AsyncResult {
}
