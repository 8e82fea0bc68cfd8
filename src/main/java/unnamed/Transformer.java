/*
 * Single-method contract that maps any input object to a TransformResult.
 */
package unnamed;

public interface Transformer
{
    TransformResult transform(final Object input);
}
