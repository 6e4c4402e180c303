package com.dp0086.dqzb.issue.production.model;

/**
 * The "task/bid_detail" reply: one bid on a production task. uid is the bidder; advance, when
 * present, is the advance payment shown with the bid.
 */
public class TenderDetailModel {

    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    public static class ContentBean {

        private String uid;
        private String headimg;
        private String name;
        private String create_time;
        private String price;
        private String content;
        private String advance;

        public String getUid() {
            return uid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPrice() {
            return price;
        }

        public String getContent() {
            return content;
        }

        public String getAdvance() {
            return advance;
        }
    }
}
