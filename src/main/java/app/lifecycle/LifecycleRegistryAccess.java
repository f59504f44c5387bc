/*
 * Returns the Lifecycle that the owner's getLifecycle_2 gives, declared NonNull for callers.
 */
package app.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleRegistryAccess {

    @NonNull
    public static Lifecycle getRegistryLifecycle(LifecycleRegistryOwner lifecycleRegistryOwner) {
        return lifecycleRegistryOwner.getLifecycle_2();
    }
}
