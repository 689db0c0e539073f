/*
 * Checks that a LocalRegistry provider returns its meta's direct addresses as a list in the same
 * order. It also checks that the provider gives null both for a null meta and for a meta whose
 * addresses were never set.
 */
package com.yy.anka.io.registry.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;

public class LocalRegistryTest {

    @Test
    public void providesTheMetaAddressesInOrderOrNull() {
        InetSocketAddress first = new InetSocketAddress("127.0.0.1", 1);
        InetSocketAddress second = new InetSocketAddress("127.0.0.1", 2);
        LocalProviderMeta meta = new LocalProviderMeta();
        meta.setDirectAddress(new InetSocketAddress[]{first, second});
        LocalRegistry registry = new LocalRegistry();

        assertEquals(Arrays.asList(first, second), registry.createProvider(meta).provide());
        assertNull(registry.createProvider(null).provide());
        assertNull(registry.createProvider(new LocalProviderMeta()).provide());
    }
}
