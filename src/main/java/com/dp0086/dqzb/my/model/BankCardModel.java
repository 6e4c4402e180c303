package com.dp0086.dqzb.my.model;

import com.dp0086.dqzb.bean.ListReply;

/**
 * Reply of wallet/card_list: the user's bank cards under content.
 */
public class BankCardModel extends ListReply<BankCardModel.ContentBean> {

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
