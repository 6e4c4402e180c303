/*
 * Stand-in for AndPermission's RationaleListener (com.yanzhenjie.permission): called instead of the
 * system prompt when the user denied a requested permission before, so the app can explain why it
 * needs it.
 */
package com.yanzhenjie.permission;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
