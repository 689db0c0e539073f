/*
 * Supplies the current list of targets of type T when asked.
 */
package com.yy.anka.io.registry;

import java.util.List;

public interface Provider<T> {
    public List<T> provide();
}
