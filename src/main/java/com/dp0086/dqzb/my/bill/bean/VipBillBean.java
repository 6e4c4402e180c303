/*
 * Carries one reply whose content holds two lists, coupon orders and membership orders. Only
 * CouponListBean has setters and implements Serializable, because it is the row type screens
 * build, edit and pass between them. VipListBean and the outer classes can only be read. A screen
 * that wants one combined list copies each VipListBean into a new CouponListBean.
 */
package com.dp0086.dqzb.my.bill.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of wallet/invoice_vip_list and wallet/invoice_vip_detail: the coupon orders and the
 * membership orders under content.
 */
public class VipBillBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Both getters return these list objects themselves, so edits by a screen change the bean.
         */
        private List<CouponListBean> coupon_list;
        private List<VipListBean> vip_list;

        public List<CouponListBean> getCoupon_list() {
            return coupon_list;
        }

        public List<VipListBean> getVip_list() {
            return vip_list;
        }

        /**
         * One row of the list. The screens also copy each membership order into one of these,
         * with its vid as cid and coupon set to true. Passed between screens in a Bundle.
         */
        public static class CouponListBean implements Serializable {

            /**
             * Holds a coupon order id for parsed rows, or a vid for copied membership rows; check
             * isCoupon to know which.
             */
            private String cid;
            private String create_time;
            private String start_time;
            private String end_time;
            /**
             * An amount kept as text, shown with 元 appended by VipBillOrderListAdapter.
             */
            private String money;
            /**
             * A Java boolean field starts as false; copied membership rows set it to true, and it
             * is the one field that tells the two kinds apart once they are merged.
             */
            private boolean coupon;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public boolean isCoupon() {
                return coupon;
            }

            public void setCoupon(boolean coupon) {
                this.coupon = coupon;
            }
        }

        /**
         * One membership order.
         */
        public static class VipListBean {

            /**
             * The source value that becomes cid when a membership order is copied into a
             * CouponListBean.
             */
            private String vid;
            private String create_time;
            private String start_time;
            private String end_time;
            private String money;

            public String getVid() {
                return vid;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
