/*
 * Registry that builds a LocalProvider straight from the addresses in LocalProviderMeta, with no
 * lookup.
 */
package com.yy.anka.io.registry.impl;

import com.yy.anka.io.registry.Provider;
import com.yy.anka.io.registry.Registry;

import java.net.InetSocketAddress;
import java.util.Arrays;

public class LocalRegistry implements Registry<InetSocketAddress,LocalProviderMeta> {
    @Override
    public Provider<InetSocketAddress> createProvider(LocalProviderMeta meta) {
        LocalProvider localProvider =new LocalProvider();
        // A null meta or array yields a provider whose provide returns null. Arrays.asList gives a
        // fixed-size list backed by the array.
        if (meta != null && meta.getDirectAddress() != null){
            localProvider.setList(Arrays.asList(meta.getDirectAddress()));
        }
        return localProvider;
    }
}
