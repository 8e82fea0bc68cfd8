package unnamed;

/**
 * Adds no members to InstanceProvider. ProvidedValueFactory implements it.
 */
public interface ProvidedValueSupplier extends InstanceProvider {
}
