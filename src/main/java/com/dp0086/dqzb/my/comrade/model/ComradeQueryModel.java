package com.dp0086.dqzb.my.comrade.model;

/**
 * Reply of companion/get_info: the comrade found by rank number, under content.
 */
public class ComradeQueryModel {

    private ContentBean content;

    /**
     * getData reads the content field.
     */
    public ContentBean getData() {
        return content;
    }

    /**
     * id is the user id sent as puid when binding; count is the number of comrades.
     */
    public static class ContentBean {

        private String id;
        private String headimg;
        private String rank;
        private String rank_no;
        private String mobile;
        private String count;

        public String getId() {
            return id;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getRank() {
            return rank;
        }

        public String getRank_no() {
            return rank_no;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCount() {
            return count;
        }
    }
}
