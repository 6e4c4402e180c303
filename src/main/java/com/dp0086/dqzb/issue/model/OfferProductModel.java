package com.dp0086.dqzb.issue.model;

import com.dp0086.dqzb.my.model.WorkTypeInfo;

import java.util.List;

/**
 * The product types of the quotation calculator ("work/get_offer_type") and of a production task
 * ("task/get_task_style"): groups, each with its products and their unit prices.
 */
public class OfferProductModel {

    private List<ContentBean> content;

    public List<ContentBean> getData() {
        return content;
    }

    public static class ContentBean {

        private String name;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One product: a work type (id and name) with its unit price.
         */
        public static class ChildrenBean extends WorkTypeInfo.ContentBean.ChildrenBean {

            private String price;

            public String getPrice() {
                return price;
            }
        }
    }
}
