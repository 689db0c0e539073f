/*
 * Declares a provider that can be started and pushes refreshed lists to listeners.
 */
package com.yy.anka.io.registry;

import java.util.List;

public interface ListenableProvider<T> extends Provider<T> {
    public void start();

    public List<ProviderListener<T>> getListeners();

    public void setListeners(List<ProviderListener<T>> listeners);

}
