/*
 * Holds the parsed task detail: the outer bean wraps one ContentBean, read through getData, and
 * ContentBean gathers the description, contacts, money parts and both users. Everything under
 * ContentBean implements Serializable, directly or through the class it extends, so the whole task
 * can go into an Intent; the outer bean does not, and only its content travels. Every class here
 * has getters only, and nothing in this file sets a field.
 */
package com.dp0086.dqzb.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * The "work562/detail" reply: a task of version 562 on, as both its poster and its taker see it.
 */
public class TaskDetailBean {

    /**
     * getData returns this field as it is, so it is null when the reply carried no content.
     */
    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    /**
     * The task. It goes to ReleaseTaskAty as the Intent extra "work" when the poster edits it,
     * so it and every part of it are Serializable. f is the poster, j the taker, servicer the
     * customer service; order_fee_1 and order_fee_2 are the taker's first and added fee, order
     * the work the taker handed in.
     */
    public static class ContentBean implements Serializable {

        private DescriptionBean description;
        private CustomerBean customer;
        private ServicerBean servicer;
        /**
         * Both fee fields have the same shape, because OrderFee2Bean adds nothing to
         * OrderFee1Bean; only the key tells the first fee from the added one.
         */
        private OrderFee1Bean order_fee_1;
        private OrderFee2Bean order_fee_2;
        private OrderBean order;
        private RefundBean refund;
        private FeeBean fee;
        /**
         * FBean extends JBean without adding anything, so code that reads one user's head image,
         * name and mobile works for either side.
         */
        private JBean j;
        private FBean f;

        public DescriptionBean getDescription() {
            return description;
        }

        public CustomerBean getCustomer() {
            return customer;
        }

        public ServicerBean getServicer() {
            return servicer;
        }

        public OrderFee1Bean getOrder_fee_1() {
            return order_fee_1;
        }

        public OrderFee2Bean getOrder_fee_2() {
            return order_fee_2;
        }

        public OrderBean getOrder() {
            return order;
        }

        public RefundBean getRefund() {
            return refund;
        }

        public FeeBean getFee() {
            return fee;
        }

        public JBean getJ() {
            return j;
        }

        public FBean getF() {
            return f;
        }

        /**
         * current_status and previous_status are state codes ("10" to "70"); f_comment and
         * j_comment are "0" until the poster, respectively the taker, has rated.
         */
        public static class DescriptionBean implements Serializable {

            /**
             * The fields from ptype through county have the same names as those of
             * MySendTaskInfo.PlaceBean and TaskBean, but this class stands alone and extends
             * neither.
             */
            private String ptype;
            private String content;
            private String finish_time;
            private String province;
            private String city;
            private String county;
            private String address;
            /**
             * The state codes are text, so checks must compare strings, as in
             * "40".equals(getCurrent_status()), not numbers.
             */
            private String current_status;
            private String previous_status;
            private String f_comment;
            private String j_comment;
            private List<PicsBean> pics;

            public String getPtype() {
                return ptype;
            }

            public String getContent() {
                return content;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getCounty() {
                return county;
            }

            public String getAddress() {
                return address;
            }

            public String getCurrent_status() {
                return current_status;
            }

            public String getPrevious_status() {
                return previous_status;
            }

            public String getF_comment() {
                return f_comment;
            }

            public String getJ_comment() {
                return j_comment;
            }

            public List<PicsBean> getPics() {
                return pics;
            }

            /**
             * One picture reference in pic; OrderBean.PictureBean extends it, so the task's own
             * pictures and the handed-in work's pictures share one shape.
             */
            public static class PicsBean implements Serializable {

                private String pic;

                public String getPic() {
                    return pic;
                }
            }
        }

        /**
         * The contact data given when the task was published.
         */
        public static class CustomerBean implements Serializable {

            private String representative;
            private String contact;
            private String phone;

            public String getRepresentative() {
                return representative;
            }

            public String getContact() {
                return contact;
            }

            public String getPhone() {
                return phone;
            }
        }

        public static class ServicerBean implements Serializable {

            private String phone;

            public String getPhone() {
                return phone;
            }
        }

        /**
         * An amount split into the service money and the material money: a fee, a refund, the
         * task's fee.
         */
        public static class MoneyBean implements Serializable {

            /**
             * Amounts come as text; any sum or comparison must parse them first.
             */
            private String service_money;
            private String material_money;

            public String getService_money() {
                return service_money;
            }

            public String getMaterial_money() {
                return material_money;
            }
        }

        /**
         * status "1" is a fee waiting for the platform's review.
         */
        public static class OrderFee1Bean extends MoneyBean {

            /**
             * Apart from status and the material description, a fee carries the service and
             * material amounts it inherits from MoneyBean.
             */
            private String status;
            private String material_description;

            public String getStatus() {
                return status;
            }

            public String getMaterial_description() {
                return material_description;
            }
        }

        /**
         * The added fee shares every field with the first fee, status and material_description
         * included.
         */
        public static class OrderFee2Bean extends OrderFee1Bean {
        }

        public static class OrderBean implements Serializable {

            /**
             * The hand-in time, the taker's description and the pictures of the work the taker
             * handed in.
             */
            private String time;
            private String description;
            private List<PictureBean> picture;

            public String getTime() {
                return time;
            }

            public String getDescription() {
                return description;
            }

            public List<PictureBean> getPicture() {
                return picture;
            }

            public static class PictureBean extends DescriptionBean.PicsBean {
            }
        }

        public static class RefundBean extends MoneyBean {

            /**
             * A refund is its two inherited amounts plus the reason given for it.
             */
            private String reason;

            public String getReason() {
                return reason;
            }
        }

        public static class FeeBean extends MoneyBean {

            /**
             * The task's fee carries money next to the service and material amounts inherited from
             * MoneyBean; this class does not tie the three together.
             */
            private String money;

            public String getMoney() {
                return money;
            }
        }

        public static class JBean implements Serializable {

            /**
             * headimg, name and mobile are the fields shown for the taker, and through FBean for
             * the poster too.
             */
            private String headimg;
            private String name;
            private String mobile;

            public String getHeadimg() {
                return headimg;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }
        }

        public static class FBean extends JBean {
        }
    }
}
