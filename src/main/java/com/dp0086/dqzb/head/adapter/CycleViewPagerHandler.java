/*
 * Handler subclass that binds to the constructing thread's Looper through the no-argument super
 * constructor and keeps a Context.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler{

	Context context;

	public CycleViewPagerHandler(Context context) {
		super();
		this.context = context;
	}
}
