/*
 * Keeps one process-wide list of activities so a chain of screens can be closed together.
 * removeAllActivity finishes each registered, non-null activity, and gives TenderDetailActivity
 * instances result code 2229 first.
 */
package com.dp0086.dqzb.issue.util;

import android.app.Activity;

import com.dp0086.dqzb.issue.production.activity.TenderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ProSelectTenderUtils {
    private static volatile ProSelectTenderUtils instance;
    private List<Activity> alist = new ArrayList<>();

    private ProSelectTenderUtils() {
    }

    public static ProSelectTenderUtils getInstance() {
        // This is double-checked locking; the volatile field makes the instance built inside the
        // lock visible to other threads.
        if (instance == null) {
            synchronized (ProSelectTenderUtils.class) {
                if (instance == null) {
                    instance = new ProSelectTenderUtils();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        alist.add(activity);
    }

    public void removeActivity(Activity activity) {
        alist.remove(activity);
    }

    public void removeAllActivity() {
        for (Activity activity : alist) {
            if (activity != null) {
                if (activity instanceof TenderDetailActivity) {
                    ((TenderDetailActivity) activity).setResult(2229);
                }
                activity.finish();
            }
        }
    }

}
