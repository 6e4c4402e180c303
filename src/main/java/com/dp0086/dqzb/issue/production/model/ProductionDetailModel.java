package com.dp0086.dqzb.issue.production.model;

/**
 * One row of a production task's bid list. type "1" is a bid, "2" the winning bidder; from "1",
 * "2" or "3" says whether the task came from the hall, the user's own tasks or the user's bids.
 * The bids and the winner in the task detail replies have this shape too (without type and
 * from); status is a bid's state, "0" or "1".
 */
public class ProductionDetailModel {

    private String type;
    private String from;
    private String id;
    private String uid;
    private String name;
    private String headimg;
    private String create_time;
    private String mobile;
    private String b_time;
    private String price;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getB_time() {
        return b_time;
    }

    public void setB_time(String b_time) {
        this.b_time = b_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
