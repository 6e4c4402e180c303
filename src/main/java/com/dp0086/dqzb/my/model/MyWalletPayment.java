package com.dp0086.dqzb.my.model;

/**
 * Reply of base/payment_date: when a withdrawal reaches the account, under content.
 */
public class MyWalletPayment {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String payment_date;

        public String getPayment_date() {
            return payment_date;
        }
    }
}
