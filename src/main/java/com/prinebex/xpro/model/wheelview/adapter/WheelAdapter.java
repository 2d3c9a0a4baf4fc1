/*
 * Exposes a count, the item at a position and the position of a given item, so callers can look
 * items up by index both ways.
 */
package com.prinebex.xpro.model.wheelview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int i);

    int indexOf(T t);
}
