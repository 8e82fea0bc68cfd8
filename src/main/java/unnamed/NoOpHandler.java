/*
 * Implements DelegateHandler without adding any fields or methods.
 */
package unnamed;

public final class NoOpHandler implements DelegateHandler {
}
