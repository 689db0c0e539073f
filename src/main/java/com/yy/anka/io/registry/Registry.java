/*
 * Builds a provider of T from settings of the matching meta type M.
 */
package com.yy.anka.io.registry;

public interface Registry<T,M extends ProviderMeta> {
    public Provider<T> createProvider(M meta);
}
