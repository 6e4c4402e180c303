/*
 * Callback with a single no-argument method for passing a notice back to a listener.
 */
package com.dp0086.dqzb.util;

public interface IBtnCallListener {
     void transferMsg();
}
