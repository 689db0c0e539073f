/*
 * Settings that S2sRegistry.createProvider copies into a new S2sProvider: the service name, the
 * type and group filters, and fallback direct addresses.
 */
package com.yy.anka.io.registry.impl;

import com.yy.anka.io.registry.ProviderMeta;

import java.net.InetSocketAddress;

public class S2sProviderMeta implements ProviderMeta {

    protected String dst;
    /**
     * 0 means the provider's provide applies no type filter.
     */
    protected int registryDataType;
    /**
     * 0 means the provider's provide applies no group filter.
     */
    protected int groupId;
    protected InetSocketAddress[] directAddress;

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public int getRegistryDataType() {
        return registryDataType;
    }

    public void setRegistryDataType(int registryDataType) {
        this.registryDataType = registryDataType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public InetSocketAddress[] getDirectAddress() {
        return directAddress;
    }

    public void setDirectAddress(InetSocketAddress[] directAddress) {
        this.directAddress = directAddress;
    }
}
