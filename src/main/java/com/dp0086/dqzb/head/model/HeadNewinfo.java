package com.dp0086.dqzb.head.model;

import java.util.List;

/**
 * The "index/news_list" reply: one page of the "电圈公告" news list. The next page is asked for
 * with the id of the last item shown.
 */
public class HeadNewinfo {

    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    public static class ContentBean {

        private List<ResBean> res;

        public List<ResBean> getRes() {
            return res;
        }

        /**
         * One news item: its title, date and picture.
         */
        public static class ResBean {

            private String id;
            private String title;
            private String create_time;
            private String pic;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
