/*
 * Single-method callback interface; inputFinish is called with no arguments by whoever holds the
 * reference.
 */
package com.dp0086.dqzb.my.util;

public interface OnPasswordInputFinish {
    void inputFinish();
}
