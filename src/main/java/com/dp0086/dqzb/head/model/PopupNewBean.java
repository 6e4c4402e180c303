package com.dp0086.dqzb.head.model;

/**
 * The "index/popup_news" reply: the news shown once in a dialog on the home screen.
 */
public class PopupNewBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
