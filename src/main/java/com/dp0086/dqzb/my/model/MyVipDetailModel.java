/*
 * Holds one row's values: an int image value, a name and a content text, with plain getters and
 * setters and no checks.
 */
package com.dp0086.dqzb.my.model;

public class MyVipDetailModel {

    private int vipimg;
    private String vipname;
    private String vipcontent;

    public int getVipimg() {
        return vipimg;
    }

    public void setVipimg(int vipimg) {
        this.vipimg = vipimg;
    }

    public String getVipname() {
        return vipname;
    }

    public void setVipname(String vipname) {
        this.vipname = vipname;
    }

    public String getVipcontent() {
        return vipcontent;
    }

    public void setVipcontent(String vipcontent) {
        this.vipcontent = vipcontent;
    }
}
