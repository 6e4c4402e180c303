package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of base/question_list: the help topics, under data.
 */
public class UsingHelpListview {

    private String status;
    private List<ContentBean> data;

    public String getStatus() {
        return status;
    }

    public List<ContentBean> getData() {
        return data;
    }

    /**
     * One help topic; url is the page UsingHelpListDetail shows.
     */
    public static class ContentBean {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
