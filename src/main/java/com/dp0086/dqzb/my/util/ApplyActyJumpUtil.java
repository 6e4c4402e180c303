/*
 * Keeps one process-wide list of registered activities. Screens add themselves and remove
 * themselves, and removeAllActivity calls finish on every entry still in the list. The instance is
 * created lazily with double-checked locking.
 */
package com.dp0086.dqzb.my.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ApplyActyJumpUtil {
    //懒汉式单例(双重检查同步代码块)
    private static volatile ApplyActyJumpUtil applyActyJumpUtil;
    private List<Activity> alist = new ArrayList<Activity>();

    //私有构造方法
    private ApplyActyJumpUtil() {

    }

    //对外提供一个公共获取自己本身的方法
    public static ApplyActyJumpUtil getInstance() {
        if (applyActyJumpUtil == null) {//如果没有实例就开辟一块儿空间
            synchronized (ApplyActyJumpUtil.class) {
                if (applyActyJumpUtil == null) {
                    applyActyJumpUtil = new ApplyActyJumpUtil();
                }
            }
        }
        return applyActyJumpUtil;
    }

    public void addActivity(Activity aty) {
        alist.add(aty);
    }

    public void removeActivity(Activity aty) {
        alist.remove(aty);
    }

    /**
     * Only finishes each activity without clearing the list; entries leave only through
     * removeActivity, and null entries are skipped.
     */
    public void removeAllActivity() {
        for (Activity aty : alist) {
            if (aty != null) {
                aty.finish();
            }
        }
    }

}
