package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of work/work_comment: the comment of each side of a task under content, with its
 * pictures.
 */
public class CommitInfo {

    private String status;
    private List<ContentBean> content;

    public String getStatus() {
        return status;
    }

    /**
     * getData reads the content field.
     */
    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One comment; assess is the number of stars.
     */
    public static class ContentBean {

        private String headimg;
        private String name;
        private String content;
        private String create_time;
        private int assess;
        private List<PicsBean> pics;

        public String getHeadimg() {
            return headimg;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getAssess() {
            return assess;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public static class PicsBean {

            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
