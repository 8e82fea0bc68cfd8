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
		// Exactly 15 elements are copied. A shorter array makes arraycopy throw, and extras are
		// ignored.
		ArrayChecks.checkElementsNotNull(objects, 15);
		int length;
		int i = (this.size + 15);
		Object[] objArr = this.contents;
		if (objArr.length < i) {
			// Grows to half again plus one, e.g. 4 to 7. If that is still short, it doubles the
			// highest bit: 19 needed gives 32.
			length = objArr.length + (objArr.length >> 1) + 1;
			if (length < i) {
				int highestOneBit = Integer.highestOneBit(i - 1);
				length = highestOneBit + highestOneBit;
			}
			// Clamps when the size computation overflows.
			if (length < 0) {
				length = Integer.MAX_VALUE;
			}
			this.contents = Arrays.copyOf(objArr, length);
			this.shared = false;
		}
		else if (this.shared) {
			this.contents = objArr.clone();
			this.shared = false;
		}
		System.arraycopy(objects, 0, this.contents, this.size, 15);
		this.size = (this.size + 15);
		return this;
	}

	public final ImmutableArrayList build() {
		this.shared = true;
		return ImmutableArrayList.asList(this.contents, this.size);
	}
}
