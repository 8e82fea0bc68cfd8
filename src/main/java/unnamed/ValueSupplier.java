/*
 * Single-method contract for anything that produces a value on demand, typed only as Object.
 */
package unnamed;

public interface ValueSupplier {
	Object getValue();
}
