/*
 * Abstract subclass of TypeRoot that adds no members of its own.
 */
package unnamed;

public abstract class BaseType extends TypeRoot
{
}
