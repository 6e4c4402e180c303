package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of user/get_user_coupon: the user's discounts under content.
 */
public class DiscountCouponBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One discount; is_use is "0" unused, "1" used.
     */
    public static class ContentBean {

        private String name;
        private String end;
        private String is_use;

        public String getName() {
            return name;
        }

        public String getEnd() {
            return end;
        }

        public String getIs_use() {
            return is_use;
        }
    }
}
