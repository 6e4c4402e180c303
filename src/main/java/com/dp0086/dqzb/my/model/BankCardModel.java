package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of wallet/card_list: the user's bank cards under content.
 */
public class BankCardModel {

    private String status;
    private List<ContentBean> content;

    public String getStatus() {
        return status;
    }

    /**
     * getData reads the content field.
     */
    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One card; logo is the bank's icon URL and hex the colour of its row ("#rrggbb").
     */
    public static class ContentBean {

        private String id;
        private String bank;
        private String card_num;
        private String logo;
        private String hex;

        public String getId() {
            return id;
        }

        public String getBank() {
            return bank;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getLogo() {
            return logo;
        }

        public String getHex() {
            return hex;
        }
    }
}
