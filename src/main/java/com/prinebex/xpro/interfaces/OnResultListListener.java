/*
 * Generic callback that gets all results of type T as one list.
 */
package com.prinebex.xpro.interfaces;

import java.util.List;

public interface OnResultListListener<T> {
    void onResult(List<T> results);
}
