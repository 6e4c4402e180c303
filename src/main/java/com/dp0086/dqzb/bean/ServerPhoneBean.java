package com.dp0086.dqzb.bean;

/**
 * The "base/get_service_phone" reply: the platform's service lines. Screens about tasks dial
 * platform_phone, the engineering and production screens work_phone, the wallet withdrawal_phone.
 */
public class ServerPhoneBean {

    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    public static class ContentBean {

        private String platform_phone;
        private String work_phone;
        private String withdrawal_phone;

        public String getPlatform_phone() {
            return platform_phone;
        }

        public String getWork_phone() {
            return work_phone;
        }

        public String getWithdrawal_phone() {
            return withdrawal_phone;
        }
    }
}
