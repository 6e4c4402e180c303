/*
 * Holds one invoice application read from a reply, with content as its only top-level field. Every
 * field is private and has a getter but no setter, so values come only from whatever fills the
 * object and callers cannot change them. BankEmailDetailModel and BillDetailModel add no fields;
 * BillDetailModel only adds getData as another way to reach content.
 */
package com.dp0086.dqzb.my.bill.bean;

import java.util.List;

/**
 * Reply of wallet/invoice_detail: one invoice application under content. BankEmailDetailModel and
 * BillDetailModel read the same reply under their own names.
 */
public class BillDetailBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * category is "1" for a task invoice and "2" for a membership invoice; status is "1" applied,
     * "2" issued. work lists the tasks of an invoice from the older flow.
     */
    public static class ContentBean {

        private String bid;
        private String wid;
        private String vid;
        /**
         * Kept as a String, so tests against "1" or "2" must use equals, not ==.
         */
        private String category;
        private String create_time;
        private String status;
        private String express_name;
        private String express_no;
        private String taxation;
        /**
         * work_money and money are strings too, and no arithmetic is done here, so any parsing,
         * summing or formatting is the caller's job.
         */
        private String work_money;
        private String money;
        private String invoice;
        private String tax_num;
        private String taker;
        private String phone;
        /**
         * The address is split into province, city, county and a street line; joining them for
         * display is left to the screen.
         */
        private String province;
        private String city;
        private String county;
        private String address;
        private List<WorkBean> work;

        public String getBid() {
            return bid;
        }

        public String getWid() {
            return wid;
        }

        public String getVid() {
            return vid;
        }

        public String getCategory() {
            return category;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }

        public String getExpress_name() {
            return express_name;
        }

        public String getExpress_no() {
            return express_no;
        }

        public String getTaxation() {
            return taxation;
        }

        public String getWork_money() {
            return work_money;
        }

        public String getMoney() {
            return money;
        }

        public String getInvoice() {
            return invoice;
        }

        public String getTax_num() {
            return tax_num;
        }

        public String getTaker() {
            return taker;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Returns the list object held by the bean, so changes a caller makes to it are seen by
         * every later reader of this bean.
         */
        public List<WorkBean> getWork() {
            return work;
        }

        /**
         * One invoiced task row.
         */
        public static class WorkBean {

            private String title;
            private String create_time;
            private String service_fee;

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getService_fee() {
                return service_fee;
            }
        }
    }
}
