/*
 * A plain mutable holder: a fresh instance has every field null until its setters run. No setter
 * checks, trims or converts the value it is given.
 */
package com.dp0086.dqzb.my.model;

/**
 * One transaction record of payrecord, filled field by field by TransactRecordActivity and shown
 * by TransrecordListAdapter. money is the record's amount, time its createtime, name and headimage
 * the other party's.
 */
public class TransRecordInfo {

    private String pid;
    private String wid;
    /**
     * Kept exactly as the caller passes it, as text, so its formatting and sign are decided where
     * it is set; nothing here parses or adds amounts.
     */
    private String money;
    private String order_no;
    private String channel;
    /**
     * Stores the record's createtime string unchanged; any date formatting belongs to the code
     * that sets or shows it.
     */
    private String time;
    private String type;
    private String name;
    private String headimage;
    private String tid;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Both name and headimage describe the other party of the record, not the current user.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
