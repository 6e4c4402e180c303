package com.dp0086.dqzb.my.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of wallet/invoice_list with uid: the user's invoice titles under content. Passed whole to
 * AddHeaderActivity in the Intent.
 */
public class MyFaPiaoInfo implements Serializable {

    private List<ContentBean> content;

    /**
     * getData reads the content field.
     */
    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One invoice title; type is "1" personal, "2" company (with tax_num); is_default is "1" for
     * the default title.
     */
    public static class ContentBean implements Serializable {

        private String id;
        private String invoice;
        private String type;
        private String is_default;
        private String tax_num;

        public String getId() {
            return id;
        }

        public String getInvoice() {
            return invoice;
        }

        public String getType() {
            return type;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getTax_num() {
            return tax_num;
        }
    }
}
