/*
 * Stand-in for AndPermission's Rationale (com.yanzhenjie.permission): handed to a
 * RationaleListener after the user once denied a permission. resume() goes on to the system
 * prompt; cancel() ends the request as failed for the permissions not granted.
 */
package com.yanzhenjie.permission;

public interface Rationale {

    void cancel();

    void resume();
}
