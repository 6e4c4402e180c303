package com.dp0086.dqzb.bean;

/**
 * The "work562/representative" reply: the representative last used, prefilled when a task is
 * published.
 */
public class IdentyBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String representative;

        public String getRepresentative() {
            return representative;
        }
    }
}
