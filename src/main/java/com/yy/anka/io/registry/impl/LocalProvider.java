/*
 * Provider that returns a fixed address list set from outside. provide hands back that same list
 * object, which stays null until setList is called.
 */
package com.yy.anka.io.registry.impl;

import com.yy.anka.io.registry.Provider;

import java.net.InetSocketAddress;
import java.util.List;

public class LocalProvider implements Provider<InetSocketAddress> {

    protected List<InetSocketAddress> list;

    public List<InetSocketAddress> getList() {
        return list;
    }

    public void setList(List<InetSocketAddress> list) {
        this.list = list;
    }

    @Override
    public List<InetSocketAddress> provide() {
        return list;
    }

    @Override
    public String toString() {
        return "LocalProvider{" +
                "list=" + list +
                '}';
    }
}
