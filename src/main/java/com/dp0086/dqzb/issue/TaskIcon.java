package com.dp0086.dqzb.issue;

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
     * One task type. ico names its picture among the app's mipmaps.
     */
    public static class ContentBean {

        private String id;
        private String name;
        private String ico;
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIco() {
            return ico;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
