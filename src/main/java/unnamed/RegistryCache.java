/*
 * Maps type keys to Jackson serializers in a HashMap guarded by this object's lock, and hands out
 * a ReadOnlyRegistry built from that map. Every add and lookup synchronizes on this object. An add
 * that creates a new key clears cachedRegistry, and the next getRegistry call builds a fresh one
 * under the lock. getRegistryCached reads the atomic reference first, so readers avoid the lock
 * while a registry is present.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ResolvableSerializer;
import com.fasterxml.jackson.databind.util.TypeKey;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each class or type can hold two separate entries: an untyped serializer (flag false) and a typed
 * one (flag true). cachedRegistry is a snapshot of the map, rebuilt on demand.
 */
public final class RegistryCache {
    public final HashMap cache = new HashMap(64);
    public final AtomicReference cachedRegistry = new AtomicReference();

    /**
     * Runs under the same lock as the adds, so the map can't change while the registry is built
     * from it.
     */
    public final synchronized ReadOnlyRegistry getRegistry() {
        ReadOnlyRegistry registry = (ReadOnlyRegistry) this.cachedRegistry.get();
        if (registry == null) {
            registry = ReadOnlyRegistry.from(this.cache);
            this.cachedRegistry.set(registry);
        }
        return registry;
    }

    public void addAndResolveNonTypedSerializer(JavaType type, JsonSerializer serializer, SerializerProvider provider) throws JsonMappingException {
        synchronized (this) {
            // The registry is cleared only when put reports no earlier mapping for this key.
            if (this.cache.put(new TypeKey(type, false), serializer) == null) {
                this.cachedRegistry.set(null);
            }
            // Resolution happens after the serializer is already in the map, while the lock is
            // held; the lock is reentrant, so lookups on this thread during resolve don't block.
            if (serializer instanceof ResolvableSerializer) {
                ((ResolvableSerializer) serializer).resolve(provider);
            }
        }
    }

    public void addAndResolveNonTypedSerializer(Class cls, JavaType type, JsonSerializer serializer, SerializerProvider provider) throws JsonMappingException {
        synchronized (this) {
            Object clsResult = this.cache.put(new TypeKey(cls, false), serializer);
            Object keyResult = this.cache.put(new TypeKey(type, false), serializer);
            // The same serializer is stored under both the class key and the type key, and the
            // registry is cleared if either key is new.
            if (clsResult == null || keyResult == null) {
                this.cachedRegistry.set(null);
            }
            if (serializer instanceof ResolvableSerializer) {
                ((ResolvableSerializer) serializer).resolve(provider);
            }
        }
    }

    public void addTypedSerializer(JavaType type, JsonSerializer serializer) {
        synchronized (this) {
            if (this.cache.put(new TypeKey(type, true), serializer) == null) {
                this.cachedRegistry.set(null);
            }
        }
    }

    public void addTypedSerializer(Class cls, JsonSerializer serializer) {
        synchronized (this) {
            if (this.cache.put(new TypeKey(cls, true), serializer) == null) {
                this.cachedRegistry.set(null);
            }
        }
    }

    public ReadOnlyRegistry getRegistryCached() {
        ReadOnlyRegistry resultRegistry = (ReadOnlyRegistry) this.cachedRegistry.get();
        return resultRegistry != null ? resultRegistry : getRegistry();
    }

    /**
     * Lookups lock too, since a HashMap can't be read safely while another thread writes to it.
     */
    public JsonSerializer typedValueSerializer(JavaType type) {
        synchronized (this) {
            return (JsonSerializer) this.cache.get(new TypeKey(type, true));
        }
    }

    public JsonSerializer typedValueSerializer(Class cls) {
        synchronized (this) {
            return (JsonSerializer) this.cache.get(new TypeKey(cls, true));
        }
    }

    public JsonSerializer untypedValueSerializer(JavaType type) {
        synchronized (this) {
            return (JsonSerializer) this.cache.get(new TypeKey(type, false));
        }
    }

    public JsonSerializer untypedValueSerializer(Class cls) {
        synchronized (this) {
            return (JsonSerializer) this.cache.get(new TypeKey(cls, false));
        }
    }
}
