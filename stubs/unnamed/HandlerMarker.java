// NoOpHandler's name for the global handler type of ConfigHolder (DelegateHandler), from an SDK that is
// not known.
package unnamed;

public interface HandlerMarker extends DelegateHandler {
}
