/*
 * Copies a collection into an array and copes with a collection whose element count differs from
 * its reported size. Both toArray variants size the array from the reported size and fill it from
 * the iterator. They grow the array by about half when more elements arrive and trim it when fewer
 * arrive. The second variant writes into the caller's array when it is large enough and marks the
 * end with a null.
 */
package unnamed

import java.util.Arrays

abstract class CollectionArrays private constructor() {
    companion object {
        @JvmField
        val EMPTY: Array<Any> = arrayOf()

        @JvmStatic
        fun <T> toArray(collection: MutableCollection<T?>): Array<T>? {
            val size = collection.size
            if (size == 0) {
                return EMPTY as Array<T>
            } else {
                val it = collection.iterator()
                if (!it.hasNext()) {
                    return EMPTY as Array<T>
                } else {
                    var j: Int
                    var r = arrayOfNulls<Any>(size)
                    var i = 0

                    while (true) {
                        r[i] = it.next()
                        ++i
                        if (i >= r.size) {
                            if (!it.hasNext()) {
                                return r as Array<T>?
                            }
                            // more elements than the reported size: grow by about half
                            j = i * 3 + 1 ushr 1
                            // Example: a reported size of 2 with three elements gives (2*3+1) ushr
                            // 1 = 3 at i = 2, so the array grows to 3 and the third element fits.
                            // When the step does not exceed i, the arithmetic has wrapped, so the
                            // size is capped just below Int.MAX_VALUE or an OutOfMemoryError is
                            // thrown.
                            if (j <= i) {
                                if (i >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                j = Int.MAX_VALUE - 2
                            }

                            r = Arrays.copyOf(r, j)
                        } else if (!it.hasNext()) {
                            // When fewer elements arrive than reported, the array is trimmed to
                            // the count actually read: a size of 3 with two elements returns
                            // length 2.
                            return Arrays.copyOf(r, i) as Array<T>?
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun <T> toArray(collection: MutableCollection<*>, r: Array<T>): Array<T> {
            val size = collection.size
            var array = r
            if (size == 0) {
                if (r.size > 0) {
                    // With nothing to copy, the caller's array comes back unchanged except for a
                    // null in its first slot that marks the end.
                    r[0] = null as T
                }

                return r
            } else {
                val it = collection.iterator()
                if (!it.hasNext()) {
                    if (r.size > 0) {
                        r[0] = null as T
                    }

                    return r
                } else {
                    var j: Int
                    // A new array of r's component type is made only when r is too small;
                    // otherwise the elements go straight into r.
                    if (size > r.size) {
                        val componentType = r.javaClass.componentType
                        @Suppress("UNCHECKED_CAST")
                        array = java.lang.reflect.Array.newInstance(componentType, size) as Array<T>
                    }

                    var i = 0

                    while (true) {
                        array[i] = it.next() as T
                        ++i
                        if (i >= array.size) {
                            if (!it.hasNext()) {
                                return array
                            }
                            // more elements than the reported size: grow by about half
                            j = i * 3 + 1 ushr 1
                            if (j <= i) {
                                if (i >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                j = Int.MAX_VALUE - 2
                            }

                            array = Arrays.copyOf(array, j)
                        } else if (!it.hasNext()) {
                            // When the elements went into the caller's array, the slot after the
                            // last one is set to null and r is returned untrimmed; a newly made
                            // array is trimmed instead.
                            if (array === r) {
                                r[i] = null as T
                                return r
                            }

                            return Arrays.copyOf(array, i)
                        }
                    }
                }
            }
        }
    }
}
