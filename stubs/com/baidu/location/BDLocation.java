/*
 * Stand-in for Baidu location's BDLocation (com.baidu.location): one reported location. A failed
 * location has no city and no address, which is how the screens recognise failure.
 */
package com.baidu.location;

public class BDLocation {

    private final String city;
    private final String addrStr;

    BDLocation(String city, String addrStr) {
        this.city = city;
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
