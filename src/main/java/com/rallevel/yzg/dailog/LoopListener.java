/*
 * Callback interface that takes the index of a selected item.
 */
package com.rallevel.yzg.dailog;

public interface LoopListener {

    void onItemSelect(int index);
}
