package com.dp0086.dqzb.order.model;

import java.util.List;

/**
 * The "work562/f_list" reply: one page of the tasks the user posted. The tasks the user took
 * (ReceiverInfo) come in the same shape.
 */
public class MySendTaskInfo {

    private String status;
    private List<ContentBean> content;

    public String getStatus() {
        return status;
    }

    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One task row. app_version is a number in text (tasks from 562 on open the new detail
     * screens); time_label is the time line shown under the task.
     */
    public static class ContentBean {

        private String wid;
        private String app_version;
        private String ptype;
        private String time_label;
        private String content;
        private String finish_time;
        private String province;
        private String city;
        private String county;
        private String status_label;
        private String current_status;

        public String getWid() {
            return wid;
        }

        public String getApp_version() {
            return app_version;
        }

        public String getPtype() {
            return ptype;
        }

        public String getTime_label() {
            return time_label;
        }

        public String getContent() {
            return content;
        }

        public String getFinish_time() {
            return finish_time;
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

        public String getStatus_label() {
            return status_label;
        }

        public String getCurrent_status() {
            return current_status;
        }
    }
}
