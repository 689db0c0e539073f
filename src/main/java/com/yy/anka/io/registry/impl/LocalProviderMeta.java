/*
 * Holds the fixed socket addresses that LocalRegistry turns into a LocalProvider's list.
 */
package com.yy.anka.io.registry.impl;

import com.yy.anka.io.registry.ProviderMeta;

import java.net.InetSocketAddress;

public class LocalProviderMeta implements ProviderMeta {

    /**
     * A null array leaves the created provider's list null.
     */
    protected InetSocketAddress[] directAddress;

    public InetSocketAddress[] getDirectAddress() {
        return directAddress;
    }

    public void setDirectAddress(InetSocketAddress[] directAddress) {
        this.directAddress = directAddress;
    }
}
