// Stand-in for the service that the Dagger module behind SingletonProvider provides; the module's library
// is unknown and not in the sources.
package unnamed;

public final class ProvidedService {
}
