package com.dp0086.dqzb.issue.production.model;

import java.util.List;

/**
 * The "task/task_get_status" reply: the states the production hall can be filtered by, each a
 * label and the value sent as "status".
 */
public class ProTypeOrStatusModel {

    private List<ContentBean> content;

    public List<ContentBean> getData() {
        return content;
    }

    public static class ContentBean {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
