/*
 * Starts runtime permission requests through AndPermission from one lazily created shared
 * instance. Each setPermission call stores its activity weakly and hands the shared rationale
 * listener to the library, so setPermission must run before that listener can find an activity for
 * its dialog.
 */
package com.dp0086.dqzb.util.permissions;

import android.app.Activity;

import com.dp0086.dqzb.main.home.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : 权限申请类
 * </pre>
 */

public class PermissionUtils {
    private List<Activity> activities = new ArrayList();
    /**
     * The field is volatile so that double-checked locking works: another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile PermissionUtils mInstance;
    /**
     * This is a weak reference so the long-lived singleton does not keep a closed activity alive.
     * Each request replaces it, so the rationale dialog uses the most recent activity.
     */
    private WeakReference<Activity> activityRef;

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        if (mInstance == null) {
            synchronized (PermissionUtils.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new PermissionUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * 设置权限申请
     *
     * @param activity
     * @param code               请求码
     * @param permissions        要申请的权限组
     * @param permissionListener 需要的实例
     */
    public void setPermission(Activity activity, int code, String[] permissions, PermissionListener permissionListener) {
        // The activity is stored before start() because the rationale callback may read it while
        // the request runs.
        this.activityRef = new WeakReference<>(activity);
        AndPermission.with(activity)
                .requestCode(code)
                .permission(permissions)
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    // 监听用户没有允许难以根据此接口弹窗提示用户去开启权限
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            // Request code 100 gets a dialog and the request ends as failed; any other code shows
            // no dialog and asks again.
            Activity current = activityRef != null ? activityRef.get() : null;
            switch (requestCode) {
                case 100://存储及录音权限
                    // The activity may already have been collected; the dialog is then skipped,
                    // but the request is still cancelled.
                    if (current != null) {
                        Utils.showDefaultDialog(current, "请在权限管理中开启权限—电圈众包-读取内存卡存储权限及录音权限");
                    }
                    rationale.cancel();
                    break;
                default:
                    rationale.resume();
                    break;
            }

        }
    };
}
