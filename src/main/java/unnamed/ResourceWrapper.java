/*
 * Base for holders of an ANTLR ATN and an optional shared prediction-context cache, with release
 * left to subclasses. resolve maps a prediction context to its cached, shared equivalent. The
 * static ERROR state gives code a single sentinel DFA state to compare against.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATN;
import org.antlr.v4.runtime.atn.ATNConfigSet;
import org.antlr.v4.runtime.atn.ATNDeserializer;
import org.antlr.v4.runtime.atn.PredictionContext;
import org.antlr.v4.runtime.atn.PredictionContextCache;
import org.antlr.v4.runtime.dfa.DFAState;

import java.util.IdentityHashMap;
import java.util.UUID;

public abstract class ResourceWrapper
{
    public static final int SERIALIZED_VERSION;
    public static final UUID SERIALIZED_UUID;
    public static final DFAState ERROR;
    public final ATN atn;
    public final PredictionContextCache sharedContextCache;
    
    static {
        SERIALIZED_VERSION = ATNDeserializer.SERIALIZED_VERSION;
        SERIALIZED_UUID = Defaults.SERIALIZED_UUID;
        final DFAState error = new DFAState(new ATNConfigSet());
        // Integer.MAX_VALUE gives the sentinel a state number far from those of ordinary DFA
        // states.
        error.stateNumber = Integer.MAX_VALUE;
        ERROR = error;
    }
    
    public ResourceWrapper(final ATN atn, final PredictionContextCache sharedContextCache) {
        this.atn = atn;
        this.sharedContextCache = sharedContextCache;
    }
    
    public abstract void release();
    
    public PredictionContext resolve(PredictionContext resource) {
        final PredictionContextCache cache = this.sharedContextCache;
        PredictionContext result;
        if (cache == null) {
            // Without a cache the context comes back unchanged, so callers get a usable context
            // either way.
            result = resource;
        }
        else {
            // Locking on the cache serializes lookups and inserts when several users share it. A
            // fresh IdentityHashMap per call records contexts already visited during this one
            // resolution.
            synchronized (cache) {
                result = PredictionContext.getCachedContext(resource, this.sharedContextCache, new IdentityHashMap());
            }
        }
        return result;
    }
}
