package com.dp0086.dqzb.my.model;

/**
 * Reply of wallet/last_card_charge: the account of the user's last bank transfer, under content.
 */
public class LastChargeModel {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String bank;
        private String card_no;
        private String holder;

        public String getBank() {
            return bank;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getHolder() {
            return holder;
        }
    }
}
