package com.dp0086.dqzb.head.model;

import com.dp0086.dqzb.bean.ListReply;

/**
 * The "index/search_words" reply: the hot search words.
 */
public class Head_F_gv extends ListReply<Head_F_gv.ContentBean> {

    public static class ContentBean {

        private String word;

        public String getWord() {
            return word;
        }
    }
}
