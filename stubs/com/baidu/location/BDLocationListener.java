/*
 * Stand-in for Baidu location's BDLocationListener (com.baidu.location): hears the locations a
 * LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
