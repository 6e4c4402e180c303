package com.dp0086.dqzb.my.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of wallet/invoice_list with uid and type: the task orders to invoice (type 0) or already
 * invoiced (type 1), under content.
 */
public class BillOrderModel {

    private ContentBean content;

    /**
     * getData reads the content field.
     */
    public ContentBean getData() {
        return content;
    }

    /**
     * num is the number of orders not yet invoiced.
     */
    public static class ContentBean {

        private List<ListBean> list;
        private String num;

        public List<ListBean> getList() {
            return list;
        }

        public String getNum() {
            return num;
        }

        /**
         * One task order; checked is the row's selection. Passed to ApplyOpenBillActivity in the
         * Intent.
         */
        public static class ListBean implements Serializable {

            private String wid;
            private String title;
            private String create_time;
            private String service_fee;
            private String status;
            private String is_receipt;
            private boolean checked;

            public String getWid() {
                return wid;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getService_fee() {
                return service_fee;
            }

            public String getStatus() {
                return status;
            }

            public String getIs_receipt() {
                return is_receipt;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
