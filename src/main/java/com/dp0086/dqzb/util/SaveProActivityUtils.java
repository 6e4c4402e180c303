/*
 * Second, independent activity registry with the same lazy singleton and add, remove and
 * finish-all behaviour as SaveActivityUtils. The two keep separate lists, so finishing one group
 * leaves the other's activities running.
 */
package com.dp0086.dqzb.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaveProActivityUtils
{
  private List<Activity> alist = new ArrayList<Activity>();
  private static volatile SaveProActivityUtils saveActivityUtils;

  private SaveProActivityUtils()
  {
  }

  /**
   * The outer null check skips locking once the instance exists. The inner check, under the class
   * lock, stops two threads that both saw null from creating two instances.
   */
  public static SaveProActivityUtils getInstance()
  {
    if (saveActivityUtils == null)
      synchronized (SaveProActivityUtils.class)
      {
        if (saveActivityUtils == null)
          saveActivityUtils = new SaveProActivityUtils();
      }
    return saveActivityUtils;
  }

  public void addActivity(Activity activity) {
    this.alist.add(activity);
  }

  /**
   * List.remove drops only the first matching entry, so an activity added twice needs two
   * removals.
   */
  public void removeActivity(Activity activity) {
    this.alist.remove(activity);
  }

  /**
   * Walks the list with an explicit iterator, skipping null entries and finishing the rest. It
   * leaves every entry in place, so later calls finish them again unless they were removed.
   */
  public void removeAllActivity() {
    Iterator<Activity> iterator = this.alist.iterator();
    while (iterator.hasNext()) {
      Activity activity = iterator.next();
      if (null == activity)
        continue;
      activity.finish();
    }
  }
}
