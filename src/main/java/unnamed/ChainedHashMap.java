/*
 * Keeps key-value pairs in an array of linked-list buckets, and hashes and compares keys through
 * the supplied EqualityComparator rather than the keys' own methods. put finds a bucket with
 * indexFor. It either replaces the value of an equal key or appends a new Entry, and it grows the
 * table through resize once size passes threshold. get walks the same bucket. Only lookup and
 * insertion work: removal, key and entry views, containsValue, putAll and equals all throw
 * UnsupportedOperationException.
 */
package unnamed;

import org.antlr.v4.runtime.misc.EqualityComparator;
import org.antlr.v4.runtime.misc.MurmurHash;
import org.antlr.v4.runtime.misc.ObjectEqualityComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ChainedHashMap implements Map {
    public final EqualityComparator hasher;
    public LinkedList[] buckets;
    public int size = 0;
    public int threshold = 12;
    public int resizeCount = 1;
    public int initialCapacity = 8;

    public static class Entry {
        public final Object key;
        public Object value;

        public Entry(Object k, Object v) {
            this.key = k;
            this.value = v;
        }

        @Override
        public String toString() {
            return key.toString() + ":" + value;
        }
    }

    /**
     * Passes 16 as the requested size and 8 as the starting bucket count.
     */
    public ChainedHashMap(AbstractListener hasher) {
        this(hasher, 16, 8);
    }

    public static LinkedList[] newBuckets(int numBuckets) {
        return new LinkedList[numBuckets];
    }

    /**
     * Doubles the bucket count and re-inserts every entry through put, so each key lands at its
     * index under the wider mask. For example, 16 buckets become 32 and threshold becomes 24.
     */
    public void resize() {
        int oldSize = size();
        LinkedList[] oldBuckets = buckets;
        resizeCount += 4;
        int newCapacity = oldBuckets.length * 2;
        buckets = newBuckets(newCapacity);
        threshold = (int) (newCapacity * 0.75d);
        for (LinkedList lst : oldBuckets) {
            if (lst != null) {
                Iterator iterator = lst.iterator();
                while (iterator.hasNext()) {
                    Entry e = (Entry) iterator.next();
                    if (e == null) {
                        break;
                    }
                    // put counts each re-inserted entry as a new one, which is why size is set
                    // back to oldSize afterwards.
                    put(e.key, e.value);
                }
            }
        }
        size = oldSize;
    }

    /**
     * Masking with length minus one spreads keys over all buckets only while the length is a power
     * of two, which 8, 16 and doubling keep; with 8 buckets, a hash of 37 gives 37 & 7 = 5.
     */
    public int indexFor(Object key) {
        return hasher.hashCode(key) & (buckets.length - 1);
    }

    @Override // java.util.Map
    public void clear() {
        // Resets to 16 buckets whatever the starting capacity was, and leaves threshold unchanged.
        buckets = newBuckets(16);
        size = 0;
    }

    @Override // java.util.Map
    public boolean containsKey(Object key) {
        // Works through get, so a key stored with a null value reports false.
        return get(key) != null;
    }

    @Override // java.util.Map
    public boolean containsValue(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public Set<?> entrySet() {
        throw new UnsupportedOperationException();
    }

    public boolean equals(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public Object get(Object key) {
        // Null keys are never stored, so they return null at once; a null result can also mean the
        // key maps to null.
        if (key == null) {
            return null;
        }
        int index = indexFor(key);
        LinkedList lst = buckets[index];
        if (lst == null) {
            return null;
        }
        Iterator iterator = lst.iterator();
        while (iterator.hasNext()) {
            Entry e = (Entry) iterator.next();
            if (hasher.equals(e.key, key)) {
                return e.value;
            }
        }
        return null;
    }

    /**
     * Mixes in each key's hash in bucket order, then chain order, and finishes with the entry
     * count; values take no part.
     */
    public int hashCode() {
        int hash = MurmurHash.initialize();
        for (LinkedList lst : buckets) {
            if (lst != null) {
                Iterator iterator = lst.iterator();
                while (iterator.hasNext()) {
                    Entry e = (Entry) iterator.next();
                    if (e == null) {
                        break;
                    }
                    hash = MurmurHash.update(hash, hasher.hashCode(e.key));
                }
            }
        }
        return MurmurHash.finish(hash, size());
    }

    @Override // java.util.Map
    public boolean isEmpty() {
        return size == 0;
    }

    @Override // java.util.Map
    public Set<?> keySet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object put(Object key, Object value) {
        if (key == null) {
            return null;
        }
        // The check runs before the insert and counts only the entries already present, so with
        // threshold 12 the resize comes on the put that finds 13 entries.
        if (size > threshold) {
            resize();
        }
        int bucketIdx = indexFor(key);
        LinkedList entries = buckets[bucketIdx];
        if (entries == null) {
            entries = new LinkedList();
            buckets[bucketIdx] = entries;
        }
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            Entry existingEntry = (Entry) iterator.next();
            // An equal key keeps its Entry and size stays the same; only a new key is appended and
            // counted.
            if (hasher.equals(existingEntry.key, key)) {
                Object oldValue = existingEntry.value;
                existingEntry.value = value;
                return oldValue;
            }
        }
        entries.add(new Entry(key, value));
        size++;
        return null;
    }

    @Override
    public void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object remove(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public String toString() {
        if (size() == 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append('{');
        boolean first = true;
        for (LinkedList lst : buckets) {
            if (lst != null) {
                Iterator iterator = lst.iterator();
                while (iterator.hasNext()) {
                    Entry e = (Entry) iterator.next();
                    if (e == null) {
                        break;
                    }
                    if (first) {
                        first = false;
                    } else {
                        buffer.append(", ");
                    }
                    buffer.append(e.toString());
                }
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    @Override // java.util.Map
    public Collection<?> values() {
        List r = new ArrayList(size());
        for (LinkedList list : buckets) {
            if (list != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Entry e = (Entry) iterator.next();
                    r.add(e.value);
                }
            }
        }
        return r;
    }

    public ChainedHashMap(AbstractListener hasher, int requestedSize, int initialCapacity) {
        // A null hasher falls back to ObjectEqualityComparator.
        this.hasher = hasher == null ? ObjectEqualityComparator.INSTANCE : hasher;
        this.buckets = newBuckets(initialCapacity);
        this.initialCapacity = initialCapacity;
    }
}
