package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of wallet/bill_record_list: the wallet bills of one month under content.
 */
public class WithDrawInfo {

    private List<ContentBean> content;

    /**
     * getData reads the content field.
     */
    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One bill; status_name is its state as text ("进行中", "已失败", ...).
     */
    public static class ContentBean {

        private String id;
        private String description;
        private String money;
        private String create_time;
        private String status_name;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus_name() {
            return status_name;
        }
    }
}
