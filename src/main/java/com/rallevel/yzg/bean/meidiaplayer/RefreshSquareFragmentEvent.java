/*
 * Empty event class with no fields, so its type alone carries meaning.
 */
package com.rallevel.yzg.bean.meidiaplayer;

public class RefreshSquareFragmentEvent {
}
