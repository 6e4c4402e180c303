package com.dp0086.dqzb.head.model;

import java.util.List;

/**
 * The "work562/index" reply: one page of the home task list, read with getContent().
 */
public class IndexTaskBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One task row. app_version is a number in text (tasks from 562 on open the new detail
     * screen); identity "10", "20" or "30" says whether the user posted it, took it or neither.
     */
    public static class ContentBean {

        private String wid;
        private String ptype;
        private String app_version;
        private String content;
        private String finish_time;
        private String province;
        private String city;
        private String county;
        private String status_label;
        private String current_status;
        private String identity;

        public String getWid() {
            return wid;
        }

        public String getPtype() {
            return ptype;
        }

        public String getApp_version() {
            return app_version;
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

        public String getIdentity() {
            return identity;
        }
    }
}
