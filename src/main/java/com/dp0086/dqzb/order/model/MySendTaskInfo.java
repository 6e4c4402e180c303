package com.dp0086.dqzb.order.model;

import com.dp0086.dqzb.bean.ListReply;

/**
 * The "work562/f_list" reply: one page of the tasks the user posted. The tasks the user took
 * (ReceiverInfo) come in the same shape.
 */
public class MySendTaskInfo extends ListReply<MySendTaskInfo.ContentBean> {

    /**
     * What a task is and where and by when it is to be done: the part that the task rows and the
     * describe of the old task detail (MySendTaskDetailModel) share.
     */
    public static class PlaceBean {

        private String content;
        private String finish_time;
        private String province;
        private String city;
        private String county;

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
    }

    /**
     * A task row, here and in the home list (IndexTaskBean). app_version is a number in text
     * (tasks from 562 on open the new detail screens).
     */
    public static class TaskBean extends PlaceBean {

        private String wid;
        private String app_version;
        private String ptype;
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

        public String getStatus_label() {
            return status_label;
        }

        public String getCurrent_status() {
            return current_status;
        }
    }

    /**
     * One task row; time_label is the time line shown under the task.
     */
    public static class ContentBean extends TaskBean {

        private String time_label;

        public String getTime_label() {
            return time_label;
        }
    }
}
