package com.dp0086.dqzb.issue.production.model;

import java.util.List;

/**
 * One page of production tasks: the hall ("task/task_list"), the user's own tasks
 * ("task/my_task_list") or the tasks the user bid on ("task/b_task_list").
 */
public class ProductionHallModel {

    private List<ContentBean> content;

    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One task card. statut is the state code ("1" to "6"), status_name its label and
     * status_time the time that goes with it; style is a product line of the task; num counts
     * the bids.
     */
    public static class ContentBean {

        private String tid;
        private String statut;
        private StyleBean style;
        private String offer;
        private String title;
        private String create_time;
        private String status_name;
        private String num;
        private String place;
        private String headimg;
        private String status_time;
        private String bid_time;

        public String getTid() {
            return tid;
        }

        public String getStatut() {
            return statut;
        }

        public StyleBean getStyle() {
            return style;
        }

        public String getOffer() {
            return offer;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getNum() {
            return num;
        }

        public String getPlace() {
            return place;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getStatus_time() {
            return status_time;
        }

        public String getBid_time() {
            return bid_time;
        }

        /**
         * A product line (name and number of units).
         */
        public static class StyleBean extends TaskContentModel {
        }
    }
}
