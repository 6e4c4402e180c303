package com.dp0086.dqzb.wxapi;

/**
 * One WeChat pay request, filled by the pay screens from the server's "content" object and handed
 * to WXPayHttp.WeixinPay. packageX holds the "package" value.
 */
public class WXPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageX;
    private String sign;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
