/*
 * Stand-in for Baidu location's LocationClientOption (com.baidu.location): how a LocationClient
 * locates. Here isNeedAddress decides whether city and address are filled in, and scanSpan (ms,
 * 1000 or more) repeats the report while the client runs; the rest has no device to act on.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean isNeedAddress;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
