// Stand-in for the value that the Dagger module behind ProvidedValueFactory provides; the module's library
// is unknown and not in the sources.
package unnamed;

public final class ProvidedValue {
}
