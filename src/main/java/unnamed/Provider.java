/*
 * An ApiHandle that also exposes an AsyncResult through getResult.
 */
package unnamed;

public interface Provider extends ApiHandle {

  AsyncResult getResult();
}
