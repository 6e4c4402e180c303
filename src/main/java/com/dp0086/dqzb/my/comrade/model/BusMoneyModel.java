package com.dp0086.dqzb.my.comrade.model;

import java.util.List;

/**
 * Reply of bonus/bbonus_source: the business bonus of one month under content.
 */
public class BusMoneyModel {

    private ContentBean content;

    /**
     * getData reads the content field.
     */
    public ContentBean getData() {
        return content;
    }

    /**
     * bbonus (all income) and month (the month's income) are amounts with a decimal point; tmonth
     * is shown as the month's total; bill lists the month's entries.
     */
    public static class ContentBean {

        private String bbonus;
        private String month;
        private String tmonth;
        private List<BillBean> bill;

        public String getBbonus() {
            return bbonus;
        }

        public String getMonth() {
            return month;
        }

        public String getTmonth() {
            return tmonth;
        }

        public List<BillBean> getBill() {
            return bill;
        }

        /**
         * One bonus entry of the month: the comrade it came from (mobile), the amount and the
         * time. Shown as a row by ComradeBusMoneyAdapter.
         */
        public static class BillBean {

            private String mobile;
            private String money;
            private String create_time;

            public String getMobile() {
                return mobile;
            }

            public String getMoney() {
                return money;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
