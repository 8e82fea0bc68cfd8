package unnamed;

import dagger.internal.Factory;

/**
 * Adds no members to Dagger's Factory. ProvidedValueFactory implements it.
 */
public interface ProvidedValueSupplier extends Factory {
}
