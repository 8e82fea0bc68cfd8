// Stand-in for the interface that Provider extends, from a library that is not known (a Play Services API
// result, it seems); nothing calls its members, so none are written.
package unnamed;

public interface ApiHandle {
}
