package com.dp0086.dqzb.issue;

import com.dp0086.dqzb.my.model.WorkTypeInfo;

import java.util.List;

/**
 * The "base/get_type_list1" reply: the task types a task can be published under, each with its
 * sub-types.
 */
public class TaskIcon {

    private String status;
    private List<ContentBean> content;

    public String getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One task type with its sub-types, shaped as a work type group (WorkTypeInfo) with an id.
     * ico names its picture among the app's mipmaps.
     */
    public static class ContentBean extends WorkTypeInfo.ContentBean {

        private String id;
        private String ico;

        public String getId() {
            return id;
        }

        public String getIco() {
            return ico;
        }
    }
}
