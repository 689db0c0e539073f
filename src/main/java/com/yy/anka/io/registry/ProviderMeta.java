/*
 * Marker type for the settings a registry uses to build providers.
 */
package com.yy.anka.io.registry;

public interface ProviderMeta {
}
