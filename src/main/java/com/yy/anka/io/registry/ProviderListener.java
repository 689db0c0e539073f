/*
 * Callback that receives the whole target list each time a provider refreshes.
 */
package com.yy.anka.io.registry;

import java.util.List;

public interface ProviderListener<T> {

    void onRefresh(List<T> targetList);

}
