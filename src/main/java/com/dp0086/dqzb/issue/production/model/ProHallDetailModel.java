package com.dp0086.dqzb.issue.production.model;

import java.util.List;

/**
 * The "task/task_detail" reply: a production task seen from the hall. The user's own tasks
 * (ProReleaseDetailModel) and the tasks the user bid on (ProTenderDetailModel) come in the same
 * shape.
 */
public class ProHallDetailModel {

    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    /**
     * bider is the winning bidder (null before one is chosen), bids the list of bids.
     */
    public static class ContentBean {

        private DetailBean detail;
        private BiderBean bider;
        private List<BidsBean> bids;

        public DetailBean getDetail() {
            return detail;
        }

        public BiderBean getBider() {
            return bider;
        }

        public List<BidsBean> getBids() {
            return bids;
        }

        /**
         * The task. statut is its state code, status_name its label and status_time
         * the time that goes with it; can_bid is 1 when the user may bid; num counts the bids;
         * mobile is the publisher's phone; fail_reason says why a task was rejected.
         */
        public static class DetailBean {

            private String headimg;
            private String create_time;
            private String title;
            private String detail;
            private String offer;
            private int can_bid;
            private String place;
            private String bid_time;
            private String statut;
            private String status_time;
            private String num;
            private String status_name;
            private String fail_reason;
            private String mobile;
            private List<StyleBean> style;

            public String getHeadimg() {
                return headimg;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTitle() {
                return title;
            }

            public String getDetail() {
                return detail;
            }

            public String getOffer() {
                return offer;
            }

            public int getCan_bid() {
                return can_bid;
            }

            public String getPlace() {
                return place;
            }

            public String getBid_time() {
                return bid_time;
            }

            public String getStatut() {
                return statut;
            }

            public String getStatus_time() {
                return status_time;
            }

            public String getNum() {
                return num;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getFail_reason() {
                return fail_reason;
            }

            public String getMobile() {
                return mobile;
            }

            public List<StyleBean> getStyle() {
                return style;
            }

            /**
             * One product line (name and number of units).
             */
            public static class StyleBean extends TaskContentModel {
            }
        }

        /**
         * The winning bidder; b_time is when the bid won.
         */
        public static class BiderBean extends ProductionDetailModel {
        }

        /**
         * One bid; status is its state.
         */
        public static class BidsBean extends ProductionDetailModel {
        }
    }
}
