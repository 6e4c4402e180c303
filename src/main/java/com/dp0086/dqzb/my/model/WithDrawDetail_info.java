package com.dp0086.dqzb.my.model;

/**
 * Reply of wallet/bill_record_detail: one wallet bill under content. WDDetailModel reads the
 * bonus withdrawal detail through the same shape.
 */
public class WithDrawDetail_info {

    private ContentBean content;

    /**
     * getData reads the content field.
     */
    public ContentBean getData() {
        return content;
    }

    /**
     * type is the kind of bill ("2" recharge, ...), style how it was paid (e.g. "cardpay"),
     * status its progress "0" to "3"; expect is the expected arrival, reason why it failed.
     */
    public static class ContentBean {

        private String type;
        private String style;
        private String status;
        private String reason;
        private String expect;
        private String channel;
        private String money;
        private String style_name;
        private String type_name;
        private String create_time;
        private String payer;
        private String bill_no;

        public String getType() {
            return type;
        }

        public String getStyle() {
            return style;
        }

        public String getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }

        public String getExpect() {
            return expect;
        }

        public String getChannel() {
            return channel;
        }

        public String getMoney() {
            return money;
        }

        public String getStyle_name() {
            return style_name;
        }

        public String getType_name() {
            return type_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPayer() {
            return payer;
        }

        public String getBill_no() {
            return bill_no;
        }
    }
}
