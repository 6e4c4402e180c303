/*
 * Single-method callback interface; implementers receive a no-argument doCallBack call.
 */
package com.dp0086.dqzb.my.util;

public interface CallBackListener {
    void doCallBack();
}
