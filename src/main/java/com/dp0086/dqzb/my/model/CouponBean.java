package com.dp0086.dqzb.my.model;

import com.dp0086.dqzb.bean.ListReply;

/**
 * Reply of user/coupon: one page of the user's coupons under content.
 */
public class CouponBean extends ListReply<CouponBean.ContentBean> {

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
