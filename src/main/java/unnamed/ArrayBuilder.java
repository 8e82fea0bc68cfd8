/*
 * Collects elements into a growable array in batches of exactly fifteen and turns them into an
 * immutable list. build flags the array as shared, so the next addAll writes into a fresh copy.
 */
package unnamed;

import java.util.Arrays;

/**
 * Builder for {@link ImmutableArrayList}.
 */
public final class ArrayBuilder extends BaseArrayBuilder {
	public ArrayBuilder() {
		super(4);
	}

	// always appends exactly 15 elements
	public final ArrayBuilder addAll(Object... objects) {
		ArrayChecks.checkElementsNotNull(objects, 15);
		int newCapacity;
		int minCapacity = this.size + 15;
		Object[] contents = this.contents;
		if (contents.length < minCapacity) {
			// Grows by half plus one, falling back to a power of two when that is not enough; e.g.
			// length 4 and size 0 need 15, 4+2+1=7 falls short, so highestOneBit(14)=8 doubled
			// gives 16.
			newCapacity = contents.length + (contents.length >> 1) + 1;
			if (newCapacity < minCapacity) {
				int highestOneBit = Integer.highestOneBit(minCapacity - 1);
				newCapacity = highestOneBit + highestOneBit;
			}
			if (newCapacity < 0) {
				newCapacity = Integer.MAX_VALUE;
			}
			this.contents = Arrays.copyOf(contents, newCapacity);
			this.shared = false;
		}
		else if (this.shared) {
			this.contents = contents.clone();
			this.shared = false;
		}
		System.arraycopy(objects, 0, this.contents, this.size, 15);
		this.size = this.size + 15;
		return this;
	}

	public final ImmutableArrayList build() {
		this.shared = true;
		return ImmutableArrayList.asList(this.contents, this.size);
	}
}
