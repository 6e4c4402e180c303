/*
 * Stand-in for AndPermission's PermissionListener (com.yanzhenjie.permission): hears the outcome of
 * a permission request; onSucceed when every permission is granted, else onFailed with the denied
 * ones.
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
