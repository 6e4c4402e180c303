package com.dp0086.dqzb.main.home;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context and the one SharedPreferences file that every screen reads.
 * MyApplication calls init with itself before any activity or receiver is created.
 */
public class MyContext {

	private static MyContext instance;
	private SharedPreferences sharedPreferences;

	private MyContext(Context context) {
		sharedPreferences = context.getSharedPreferences("dqzb", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		instance = new MyContext(context);
	}

	public static MyContext getInstance() {
		return instance;
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}
}
