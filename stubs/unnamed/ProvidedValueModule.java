// Stand-in for the Dagger module behind ProvidedValueFactory; its library is unknown and not in the
// sources. Each call provides a new value.
package unnamed;

public final class ProvidedValueModule {
    private ProvidedValueModule() {
    }

    public static ProvidedValue provideValue() {
        return new ProvidedValue();
    }
}
