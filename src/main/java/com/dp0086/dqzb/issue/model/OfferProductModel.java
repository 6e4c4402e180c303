package com.dp0086.dqzb.issue.model;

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

        public static class ChildrenBean {

            private String id;
            private String name;
            private String price;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
