package unnamed;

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

    public void register(TypeDescriptor keyform, TypeHandler factory, HandlerProvider registry) {
        synchronized (this) {
            // The snapshot is dropped only when the key is new; replacing an existing mapping
            // keeps the current snapshot.
            if (this.cache.put(new TypeCacheKey(keyform, false), factory) == null) {
                this.cachedRegistry.set(null);
            }
            if (factory instanceof ResolvableHandler) {
                ((ResolvableHandler) factory).resolve(registry);
            }
        }
    }

    public void registerByClassAndKey(Class clss, TypeDescriptor keyform, TypeHandler factory, HandlerProvider registry) {
        synchronized (this) {
            Object clsResult = this.cache.put(new TypeCacheKey(clss, false), factory);
            Object keyResult = this.cache.put(new TypeCacheKey(keyform, false), factory);
            // The snapshot is dropped if either key is new.
            if (clsResult == null || keyResult == null) {
                this.cachedRegistry.set(null);
            }
            if (factory instanceof ResolvableHandler) {
                ((ResolvableHandler) factory).resolve(registry);
            }
        }
    }

    public void registerFactory(TypeDescriptor keyform, TypeHandler factory) {
        synchronized (this) {
            if (this.cache.put(new TypeCacheKey(keyform, true), factory) == null) {
                this.cachedRegistry.set(null);
            }
        }
    }

    public void registerFactoryByClass(Class clss, TypeHandler factory) {
        synchronized (this) {
            if (this.cache.put(new TypeCacheKey(clss, true), factory) == null) {
                this.cachedRegistry.set(null);
            }
        }
    }

    public ReadOnlyRegistry getRegistryCached() {
        ReadOnlyRegistry resultRegistry = (ReadOnlyRegistry) this.cachedRegistry.get();
        // Lock-free read first; only a missing snapshot takes the lock to build one.
        return resultRegistry != null ? resultRegistry : getRegistry();
    }

    public TypeHandler findFactory(TypeDescriptor keyform) {
        synchronized (this) {
            return (TypeHandler) this.cache.get(new TypeCacheKey(keyform, true));
        }
    }

    public TypeHandler findFactoryByClass(Class clss) {
        synchronized (this) {
            return (TypeHandler) this.cache.get(new TypeCacheKey(clss, true));
        }
    }

    public TypeHandler findAdapter(TypeDescriptor keyform) {
        synchronized (this) {
            return (TypeHandler) this.cache.get(new TypeCacheKey(keyform, false));
        }
    }

    public TypeHandler findAdapterByClass(Class clss) {
        synchronized (this) {
            return (TypeHandler) this.cache.get(new TypeCacheKey(clss, false));
        }
    }
}
