package com.dp0086.dqzb.my.comrade.model;

import java.util.List;

/**
 * Reply of bonus/Withdrawals_record: the bonus withdrawals under content.
 */
public class ComProRecordModel {

    private List<ContentBean> content;

    /**
     * getData reads the content field.
     */
    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One withdrawal; style is the channel (e.g. "alipay") and status "0" to "3".
     */
    public static class ContentBean {

        private String id;
        private String money;
        private String create_time;
        private String style;
        private String status;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStyle() {
            return style;
        }

        public String getStatus() {
            return status;
        }
    }
}
