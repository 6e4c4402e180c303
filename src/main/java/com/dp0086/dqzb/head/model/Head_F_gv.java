package com.dp0086.dqzb.head.model;

import java.util.List;

/**
 * The "index/search_words" reply: the hot search words.
 */
public class Head_F_gv {

    private String status;
    private List<ContentBean> content;

    public String getStatus() {
        return status;
    }

    public List<ContentBean> getData() {
        return content;
    }

    public static class ContentBean {

        private String word;

        public String getWord() {
            return word;
        }
    }
}
