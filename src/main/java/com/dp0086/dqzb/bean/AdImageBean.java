package com.dp0086.dqzb.bean;

import java.util.List;

/**
 * The "ad/index" reply: the pictures of a detail screen's ad carousel. Unlike most beans the list
 * is read with getContent().
 */
public class AdImageBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One ad: picture is the image URL, link the page a tap opens.
     */
    public static class ContentBean {

        private String id;
        private String picture;
        private String link;

        public String getId() {
            return id;
        }

        public String getPicture() {
            return picture;
        }

        public String getLink() {
            return link;
        }
    }
}
