package com.dp0086.dqzb.my.bill.bean;

import java.util.List;

/**
 * Reply of the task invoice lists (wallet/invoice_work_list, wallet/work_bill_list,
 * wallet/invoice_work_detail): the tasks under content.
 */
public class TaskBillNewBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One task; invoice_money is the amount that can be invoiced for it.
     */
    public static class ContentBean {

        private String wid;
        private String content;
        private String province;
        private String city;
        private String create_time;
        private String invoice_money;

        public String getWid() {
            return wid;
        }

        public String getContent() {
            return content;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getInvoice_money() {
            return invoice_money;
        }
    }
}
