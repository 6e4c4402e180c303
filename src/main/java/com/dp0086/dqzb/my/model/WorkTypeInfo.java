package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of auth/get_type_list2: the work type groups under content, each with its types.
 */
public class WorkTypeInfo {

    private String status;
    private List<ContentBean> content;

    public String getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One group of work types.
     */
    public static class ContentBean {

        private String name;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One work type.
         */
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
