package com.dp0086.dqzb.head.model;

import java.util.List;

/**
 * The "project/project_list" reply: one page of the engineering cooperation hall and its banner.
 */
public class EngineerHallModel {

    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    public static class ContentBean {

        private List<ProjectBean> project;
        private List<BannerBean> banner;

        public List<ProjectBean> getProject() {
            return project;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * One cooperation post. click and chat count the interested users and those who got in
         * touch; delete.show is 1 when the user may delete the post.
         */
        public static class ProjectBean {

            private String id;
            private String title;
            private String content;
            private String create_time;
            private String city;
            private String click;
            private String chat;
            private String headimg;
            private DeleteBean delete;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCity() {
                return city;
            }

            public String getClick() {
                return click;
            }

            public String getChat() {
                return chat;
            }

            public String getHeadimg() {
                return headimg;
            }

            public DeleteBean getDelete() {
                return delete;
            }

            /**
             * show is 1 when the delete action is offered, 0 when not.
             */
            public static class DeleteBean {

                private int show;

                public int getShow() {
                    return show;
                }
            }
        }

        /**
         * One banner: pic is the picture, url the page a tap opens.
         */
        public static class BannerBean {

            private String id;
            private String url;
            private String pic;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
