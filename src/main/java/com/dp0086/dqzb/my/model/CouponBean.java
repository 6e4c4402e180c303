package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of user/coupon: one page of the user's coupons under content.
 */
public class CouponBean {

    private String status;
    private List<ContentBean> content;

    public String getStatus() {
        return status;
    }

    /**
     * getData reads the content field.
     */
    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One coupon; is_free "0" marks a coupon that must be paid, is_paid "1" one that is.
     */
    public static class ContentBean {

        private String id;
        private String name;
        private String end;
        private String price;
        private String is_free;
        private String is_paid;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEnd() {
            return end;
        }

        public String getPrice() {
            return price;
        }

        public String getIs_free() {
            return is_free;
        }

        public String getIs_paid() {
            return is_paid;
        }
    }
}
