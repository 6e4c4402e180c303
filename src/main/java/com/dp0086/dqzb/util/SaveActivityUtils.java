/*
 * Keeps one process-wide list of open activities so they can all be finished together. getInstance
 * creates the single instance lazily with double-checked locking on the volatile field.
 * addActivity and removeActivity edit an unsynchronized ArrayList.
 */
package com.dp0086.dqzb.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SaveActivityUtils {
  private static volatile SaveActivityUtils saveActivityUtils;
  private List<Activity> alist = new ArrayList<Activity>();

  private SaveActivityUtils() {
  }
  public static SaveActivityUtils getInstance() {
    if (saveActivityUtils == null) {
      synchronized (SaveActivityUtils.class) {
        if (saveActivityUtils == null) {
          saveActivityUtils = new SaveActivityUtils();
        }
      }
    }
    return saveActivityUtils;
  }
  public void addActivity(Activity activity) {
    alist.add(activity);
  }
  public void removeActivity(Activity activity) {
    alist.remove(activity);
  }
  /**
   * Finishes each non-null entry but does not clear the list, so entries leave only through
   * removeActivity.
   */
  public void removeAllActivity() {
    for (Activity activity : alist) {
      if (null != activity)
        activity.finish();
    }
  }
}
