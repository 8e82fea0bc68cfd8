package unnamed;

import dagger.internal.Factory;

/**
 * Adds no members to InstanceProvider. ProvidedValueFactory implements it.
 */
public interface ProvidedValueSupplier extends Factory {
}
