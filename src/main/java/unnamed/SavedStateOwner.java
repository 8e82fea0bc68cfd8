package unnamed;

import androidx.lifecycle.LifecycleOwner;

import androidx.savedstate.SavedStateRegistry;

/**
 * {@link LifecycleOwner} that owns a {@link SavedStateRegistry}.
 */
public interface SavedStateOwner extends LifecycleOwner {

    /**
     * Returns the {@link SavedStateRegistry} which holds the current saved state of this {@link
     * SavedStateOwner}.
     *
     * @return The {@link SavedStateRegistry} owned by this {@link SavedStateOwner}
     */
    SavedStateRegistry getSavedStateRegistry();
}
