package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of wallet/bank_list: the banks a card can belong to, under content.list.
 */
public class MyBankCardModel {

    private ContentBean content;

    /**
     * getData reads the content field.
     */
    public ContentBean getData() {
        return content;
    }

    public static class ContentBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One bank.
         */
        public static class ListBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
