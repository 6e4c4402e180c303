/*
 * Stand-in for AndPermission's Rationale (com.yanzhenjie.permission): handed to a
 * RationaleListener after the user once denied a permission.
 */
package com.yanzhenjie.permission;

public interface Rationale {
}
