// Stand-in for the Dagger module behind SingletonProvider; its library is unknown and not in the sources.
// Each call provides a new service.
package unnamed;

public final class ServiceModule {
    private ServiceModule() {
    }

    public static ProvidedService provide() {
        return new ProvidedService();
    }
}
