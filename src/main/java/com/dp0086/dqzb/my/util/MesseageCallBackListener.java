/*
 * Single-method callback interface whose doCallBack receives an int index from the caller.
 */
package com.dp0086.dqzb.my.util;

public interface MesseageCallBackListener {
    void doCallBack(int index);
}
