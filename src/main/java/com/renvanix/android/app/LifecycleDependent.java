/*
 * Lets an object be handed the LifecycleContext it runs under.
 */
package com.renvanix.android.app;

public interface LifecycleDependent {
    void setLifecycle(LifecycleContext lifecycleContext);
}
