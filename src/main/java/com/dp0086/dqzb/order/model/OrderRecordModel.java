package com.dp0086.dqzb.order.model;

import java.util.List;

/**
 * The "work/work_record" reply: the log of one task, its order number and its records.
 */
public class OrderRecordModel {

    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    public static class ContentBean {

        private String no;
        private List<RecordBean> record;

        public String getNo() {
            return no;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        /**
         * One entry of the log: when it happened and what.
         */
        public static class RecordBean {

            private String create_time;
            private String content;

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
