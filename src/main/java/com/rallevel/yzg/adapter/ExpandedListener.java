/*
 * Callback interface with one method that takes a side bar visibility flag.
 */
package com.rallevel.yzg.adapter;

public interface ExpandedListener {
	void setSideBarVisible(boolean b);
}
