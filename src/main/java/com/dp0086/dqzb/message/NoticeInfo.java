/*
 * Carries one page of system notices: the reply's content list holds one ContentBean per notice,
 * and getData hands that list back unchanged.
 */
package com.dp0086.dqzb.message;

import java.util.List;

/**
 * The "user/message" reply: one page of system notices. is_read is "1" once the notice was read.
 */
public class NoticeInfo {

    private List<ContentBean> content;

    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One notice; its content field is the notice text, separate from the reply's content list,
     * and the setters let a caller change a notice in place.
     */
    public static class ContentBean {

        private String id;
        private String title;
        private String content;
        private String create_time;
        /**
         * A string, not a boolean, so a read check compares it with "1".
         */
        private String is_read;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }
    }
}
