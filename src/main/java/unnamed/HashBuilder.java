package unnamed;

/**
 * Convenience class that can be used to build hash codes.
 */
public class HashBuilder {
	public int HASH = 1;
	public static int PRIME = 31;

	public HashBuilder() {
	}

	public HashBuilder append(Object obj) {
		// Order matters: appending a then b differs from b then a. A null value adds 0.
		HASH = PRIME * HASH + (obj == null ? 0 : obj.hashCode());
		return this;
	}

	public final HashBuilder appendBoolean(boolean v) {
		HASH = PRIME * HASH + (v ? 1 : 0);
		return this;
	}

	public int getHash() {
		return HASH;
	}
}
