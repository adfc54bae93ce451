/*
 * Registers and unregisters a Context as a subscriber on the process-wide default EventBus
 * instance.
 */
package com.rallevel.yzg.manager;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus事件管理类
 */
public class EventManager {

	public void register(Context context) {
		EventBus.getDefault().register(context);
	}

	public void unregister(Context context) {
		EventBus.getDefault().unregister(context);
	}
}
