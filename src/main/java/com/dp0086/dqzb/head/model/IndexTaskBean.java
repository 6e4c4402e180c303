package com.dp0086.dqzb.head.model;

import com.dp0086.dqzb.order.model.MySendTaskInfo;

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
     * One task row, as in the user's own lists; identity "10", "20" or "30" says whether the user
     * posted it, took it or neither.
     */
    public static class ContentBean extends MySendTaskInfo.TaskBean {

        private String identity;

        public String getIdentity() {
            return identity;
        }
    }
}
