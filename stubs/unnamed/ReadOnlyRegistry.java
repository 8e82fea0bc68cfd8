// Stand-in for jackson-databind's ReadOnlyClassToSerializerMap as RegistryCache (a copy of Jackson 2.13's
// SerializerCache) makes it, from a map: Jackson 2.22, which this build uses, makes it only from its
// lookup cache. The map is copied into such a cache and 2.22's class is made from that.
package unnamed;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ser.impl.ReadOnlyClassToSerializerMap;
import com.fasterxml.jackson.databind.util.LRUMap;
import com.fasterxml.jackson.databind.util.TypeKey;

import java.util.Map;

public final class ReadOnlyRegistry {
    /** The snapshot that lookups go through. */
    public final ReadOnlyClassToSerializerMap map;

    private ReadOnlyRegistry(ReadOnlyClassToSerializerMap map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    public static ReadOnlyRegistry from(Map<?, ?> serializers) {
        int size = Math.max(serializers.size(), 1);
        LRUMap<TypeKey, JsonSerializer<Object>> cache = new LRUMap<>(size, size);
        serializers.forEach((key, serializer) -> cache.put((TypeKey) key, (JsonSerializer<Object>) serializer));
        return new ReadOnlyRegistry(ReadOnlyClassToSerializerMap.from(cache));
    }
}
