package com.yy.anka.io.registry.impl;

import com.yy.anka.io.registry.Provider;
import com.yy.anka.io.registry.Registry;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public class LocalRegistry implements Registry<InetSocketAddress,LocalProviderMeta> {
    @Override
    public Provider<InetSocketAddress> createProvider(LocalProviderMeta meta) {
        LocalProvider localProvider =new LocalProvider();
        if (meta != null && meta.getDirectAddress() != null){
            InetSocketAddress[] inetSocketAddresses = meta.getDirectAddress();
            // This is a fixed-size view backed by the meta's array: later writes to that array
            // show through, and add or remove throws.
            List<InetSocketAddress> list = Arrays.asList(inetSocketAddresses);
            localProvider.setList(list);
        }
        return localProvider;
    }
}
