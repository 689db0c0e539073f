/*
 * Lets a component be handed the registry it should build providers from.
 */
package com.yy.anka.io.registry;

public interface RegistryConfigurable {
    public void configRegistry(Registry registry);
}
