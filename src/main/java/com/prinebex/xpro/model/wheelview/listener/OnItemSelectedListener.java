/*
 * Callback interface with one method that receives an int when an item is selected.
 */
package com.prinebex.xpro.model.wheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int i);
}
