/*
 * Stand-in for AndPermission's Rationale (com.yanzhenjie.permission): handed to a
 * RationaleListener after the user once denied a permission; resume() asks the system again,
 * cancel() gives up and reports the permissions as denied.
 */
package com.yanzhenjie.permission;

public interface Rationale {

    void resume();

    void cancel();
}
