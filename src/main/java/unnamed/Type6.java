/*
 * TypeVariant whose getType always reports the constant 6.
 */
package unnamed;

public final class Type6 extends TypeVariant {
	public int getType() { return 6; }
}
