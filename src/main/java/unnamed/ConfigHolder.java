/*
 * Keeps one shared DelegateHandler, a NoOpHandler from class load; reset and setLevel do nothing.
 */
package unnamed;

/**
 * 
 * Holds the global handler instance.
 *
 */
public abstract class ConfigHolder {
	public static volatile DelegateHandler delegate;

	static {
		delegate = new NoOpHandler();
	}

	public static void reset() {
	}

	public static void setLevel(int level) {
	}
}
