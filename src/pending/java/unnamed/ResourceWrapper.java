package unnamed;

import java.util.IdentityHashMap;
import java.util.UUID;

public abstract class ResourceWrapper
{
    public static final int DEFAULT_LIMIT;
    public static final UUID DEFAULT_UUID;
    public static final ObjectPool DEFAULT_POOL;
    public final WrapperConfig _config;
    public final SharedCache _cache;
    
    static {
        DEFAULT_LIMIT = Defaults.defaultLimit;
        DEFAULT_UUID = Defaults.defaultUuid;
        final ObjectPool bufferRecycler = new ObjectPool(new PoolEntryFactory());
        bufferRecycler.maxSize = Integer.MAX_VALUE;
        DEFAULT_POOL = bufferRecycler;
    }
    
    public ResourceWrapper(final WrapperConfig config, final SharedCache cache) {
        this._config = config;
        this._cache = cache;
    }
    
    /**
     * Subclasses define what releasing the wrapper frees.
     */
    public abstract void release();
    
    /**
     * Without a cache the resource is returned as is. With one, resolution holds the cache's lock,
     * so wrappers sharing a cache resolve one at a time. Each call uses a fresh identity map.
     */
    public Resource resolve(Resource resource) {
        final SharedCache cache = this._cache;
        Object result;
        if (cache == null) {
            result = resource;
        }
        else {
            synchronized (cache) {
                result = Resource.resolveShared(resource, this._cache, new IdentityHashMap());
            }
        }
        return (Resource)result;
    }
}
