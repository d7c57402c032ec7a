/*
 * Supplies empty preInit and init hooks that subclasses can override.
 */
package com.renratro.flashlight.proxy;

public class CommonProxy {
    public void preInit() {
    }

    public void init() {
    }
}
