package com.dp0086.dqzb.my.bill.bean;

import java.util.List;

/**
 * Reply of wallet/invoice_list: one page of invoice records under content.
 */
public class BillRecordBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * category is "1" for a task invoice and "2" for a membership invoice; status is "1" applied,
     * "2" issued.
     */
    public static class ContentBean {

        private String bid;
        private String category;
        private String money;
        private String create_time;
        private String status;

        public String getBid() {
            return bid;
        }

        public String getCategory() {
            return category;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
