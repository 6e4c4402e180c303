package com.dp0086.dqzb.main.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up MyContext, Hawk and the image loader before any activity exists, and keeps the lists of
 * open screens that are closed together: all screens, the task screens and the certification
 * screens.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	public static boolean hasupdate;
	private List<Activity> activityList = new ArrayList<>();
	private List<Activity> orderActivityList = new ArrayList<>();
	private List<Activity> renZhenActivityList = new ArrayList<>();

	public static MyApplication getInstance() {
		return instance;
	}

	/** MyContext is ready as soon as the context is, since receivers may be made before onCreate. */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MyContext.init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Hawk.init(this).build();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void addOrderActivity(Activity activity) {
		orderActivityList.add(activity);
	}

	/** Closes the task screens that were opened on the way to the current one. */
	public void removeAllOrderActivity() {
		for (Activity activity : orderActivityList) {
			activity.finish();
		}
		orderActivityList.clear();
	}

	public void addRenZhenActivity(Activity activity) {
		renZhenActivityList.add(activity);
	}

	public void removeRenZhenActivity(Activity activity) {
		renZhenActivityList.remove(activity);
	}

	/** Closes every certification screen once the certification flow ends. */
	public void exitRenZhenActivity() {
		for (Activity activity : new ArrayList<>(renZhenActivityList)) {
			activity.finish();
		}
		renZhenActivityList.clear();
	}
}
