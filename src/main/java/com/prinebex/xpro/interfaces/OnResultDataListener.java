/*
 * Generic callback that is given one result of type T.
 */
package com.prinebex.xpro.interfaces;

public interface OnResultDataListener<T> {
    void onResult(T t);
}
