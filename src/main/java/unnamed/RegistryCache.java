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
 * Each class or descriptor can hold two separate entries: an adapter (flag false) and a factory
 * (flag true). cachedRegistry is a snapshot of the map, rebuilt on demand.
 */
public final class RegistryCache {
    public final HashMap cache = new HashMap(64);
    public final AtomicReference cachedRegistry = new AtomicReference();

    /**
     * Synchronized so the snapshot is built under the same lock as the writes.
     */
    public final synchronized ReadOnlyRegistry getRegistry() {
        ReadOnlyRegistry registry = (ReadOnlyRegistry) this.cachedRegistry.get();
        if (registry == null) {
            registry = ReadOnlyRegistry.from(this.cache);
            this.cachedRegistry.set(registry);
        }
        return registry;
    }

    public void register(JavaType keyform, JsonSerializer factory, SerializerProvider registry) throws JsonMappingException {
        synchronized (this) {
            // The snapshot is dropped only when the key is new; replacing an existing mapping
            // keeps the current snapshot.
            if (this.cache.put(new TypeKey(keyform, false), factory) == null) {
                this.cachedRegistry.set(null);
            }
            if (factory instanceof ResolvableSerializer) {
                ((ResolvableSerializer) factory).resolve(registry);
            }
        }
    }

    public void registerByClassAndKey(Class clss, JavaType keyform, JsonSerializer factory, SerializerProvider registry) throws JsonMappingException {
        synchronized (this) {
            Object clsResult = this.cache.put(new TypeKey(clss, false), factory);
            Object keyResult = this.cache.put(new TypeKey(keyform, false), factory);
            // The snapshot is dropped if either key is new.
            if (clsResult == null || keyResult == null) {
                this.cachedRegistry.set(null);
            }
            if (factory instanceof ResolvableSerializer) {
                ((ResolvableSerializer) factory).resolve(registry);
            }
        }
    }

    public void registerFactory(JavaType keyform, JsonSerializer factory) {
        synchronized (this) {
            if (this.cache.put(new TypeKey(keyform, true), factory) == null) {
                this.cachedRegistry.set(null);
            }
        }
    }

    public void registerFactoryByClass(Class clss, JsonSerializer factory) {
        synchronized (this) {
            if (this.cache.put(new TypeKey(clss, true), factory) == null) {
                this.cachedRegistry.set(null);
            }
        }
    }

    public ReadOnlyRegistry getRegistryCached() {
        ReadOnlyRegistry resultRegistry = (ReadOnlyRegistry) this.cachedRegistry.get();
        // Lock-free read first; only a missing snapshot takes the lock to build one.
        return resultRegistry != null ? resultRegistry : getRegistry();
    }

    public JsonSerializer findFactory(JavaType keyform) {
        synchronized (this) {
            return (JsonSerializer) this.cache.get(new TypeKey(keyform, true));
        }
    }

    public JsonSerializer findFactoryByClass(Class clss) {
        synchronized (this) {
            return (JsonSerializer) this.cache.get(new TypeKey(clss, true));
        }
    }

    public JsonSerializer findAdapter(JavaType keyform) {
        synchronized (this) {
            return (JsonSerializer) this.cache.get(new TypeKey(keyform, false));
        }
    }

    public JsonSerializer findAdapterByClass(Class clss) {
        synchronized (this) {
            return (JsonSerializer) this.cache.get(new TypeKey(clss, false));
        }
    }
}
