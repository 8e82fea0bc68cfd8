package unnamed;

import org.antlr.v4.runtime.atn.ATN;
import org.antlr.v4.runtime.atn.ATNConfigSet;
import org.antlr.v4.runtime.atn.PredictionContext;
import org.antlr.v4.runtime.atn.PredictionContextCache;
import org.antlr.v4.runtime.dfa.DFAState;

import java.util.IdentityHashMap;
import java.util.UUID;

public abstract class ResourceWrapper
{
    public static final int DEFAULT_LIMIT;
    public static final UUID DEFAULT_UUID;
    public static final DFAState DEFAULT_POOL;
    public final ATN _config;
    public final PredictionContextCache _cache;
    
    static {
        DEFAULT_LIMIT = Defaults.defaultLimit;
        DEFAULT_UUID = Defaults.defaultUuid;
        final DFAState bufferRecycler = new DFAState(new ATNConfigSet());
        bufferRecycler.stateNumber = Integer.MAX_VALUE;
        DEFAULT_POOL = bufferRecycler;
    }
    
    public ResourceWrapper(final ATN config, final PredictionContextCache cache) {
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
    public PredictionContext resolve(PredictionContext resource) {
        final PredictionContextCache cache = this._cache;
        Object result;
        if (cache == null) {
            result = resource;
        }
        else {
            synchronized (cache) {
                result = PredictionContext.getCachedContext(resource, this._cache, new IdentityHashMap());
            }
        }
        return (PredictionContext)result;
    }
}
