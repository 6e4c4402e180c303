/*
 * Holds the withdrawal-account reply with no setters or constructor, so every value comes from
 * whatever fills the private fields reflectively, and any key missing from the reply stays null.
 */
package com.dp0086.dqzb.my.model;

/**
 * Reply of wallet/encashment_record: the account data of the user's last withdrawal, under
 * content.
 */
public class EncashRecordBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Bank-card fields and Alipay fields of the same withdrawal account sit side by side. Each is
     * a plain string returned unchanged by its getter.
     */
    public static class ContentBean {

        private String cardholder;
        private String bank;
        private String open_bank;
        private String card_num;
        private String phone;
        private String alipay_account;
        private String alipay_name;

        public String getCardholder() {
            return cardholder;
        }

        public String getBank() {
            return bank;
        }

        public String getOpen_bank() {
            return open_bank;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getPhone() {
            return phone;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getAlipay_name() {
            return alipay_name;
        }
    }
}
