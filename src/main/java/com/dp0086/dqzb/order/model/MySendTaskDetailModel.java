package com.dp0086.dqzb.order.model;

import com.dp0086.dqzb.head.model.WuLiaoBean;

import java.io.Serializable;
import java.util.List;

/**
 * The "work/work_detail" reply: an old-style task (before version 562) with its fees, refund and
 * state. The poster's screen reads it as this class, the taker's as MyReceiverTaskDetailModel;
 * each reads the parts that concern it.
 */
public class MySendTaskDetailModel {

    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    /**
     * customer is the poster, receiver the taker (for the poster) and sender the poster (for the
     * taker). fee is the first payment, second_fee the added one, service_fee what the taker
     * submitted on finishing, my_receive the taker's own quote. is_comment is 0 until the task is
     * rated.
     */
    public static class ContentBean {

        private TitleBean title;
        private DescribeBean describe;
        private CustomerBean customer;
        private ReceiverBean receiver;
        private SenderBean sender;
        private FeeBean fee;
        private SecondFeeBean second_fee;
        private ServiceFeeBean service_fee;
        private RefundBean refund;
        private MyReceiveBean my_receive;
        private List<MaterialFeeListBean> material_fee_list;
        private StatusBean status;
        private int is_comment;

        public TitleBean getTitle() {
            return title;
        }

        public DescribeBean getDescribe() {
            return describe;
        }

        public CustomerBean getCustomer() {
            return customer;
        }

        public ReceiverBean getReceiver() {
            return receiver;
        }

        public SenderBean getSender() {
            return sender;
        }

        public FeeBean getFee() {
            return fee;
        }

        public SecondFeeBean getSecond_fee() {
            return second_fee;
        }

        public ServiceFeeBean getService_fee() {
            return service_fee;
        }

        public RefundBean getRefund() {
            return refund;
        }

        public MyReceiveBean getMy_receive() {
            return my_receive;
        }

        public List<MaterialFeeListBean> getMaterial_fee_list() {
            return material_fee_list;
        }

        public StatusBean getStatus() {
            return status;
        }

        public int getIs_comment() {
            return is_comment;
        }

        /**
         * The task's head; min_budget and budget are numbers in text, rid the taker's id.
         */
        public static class TitleBean {

            private String ptype;
            private String title;
            private String min_budget;
            private String budget;
            private String province;
            private String city;
            private String create_time;
            private String rid;

            public String getPtype() {
                return ptype;
            }

            public String getTitle() {
                return title;
            }

            public String getMin_budget() {
                return min_budget;
            }

            public String getBudget() {
                return budget;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getRid() {
                return rid;
            }
        }

        /**
         * The task's text and place with its address and pictures; AllClass_OtherInfo reads the
         * same describe.
         */
        public static class DescribeBean extends MySendTaskInfo.PlaceBean {

            private String address;
            private List<PicsBean> pics;

            public String getAddress() {
                return address;
            }

            public List<PicsBean> getPics() {
                return pics;
            }

            /**
             * One picture of a task, also of its comments and of the engineering posts.
             */
            public static class PicsBean {

                private String pic;

                public String getPic() {
                    return pic;
                }
            }
        }

        public static class CustomerBean {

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

        /**
         * A party of the task with its user id.
         */
        public static class ReceiverBean extends CustomerBean {

            private String id;

            public String getId() {
                return id;
            }
        }

        public static class SenderBean extends ReceiverBean {
        }

        /**
         * pay_fee is the amount still to pay.
         */
        public static class FeeBean {

            private String fee;
            private String material_fee;
            private String pay_fee;

            public String getFee() {
                return fee;
            }

            public String getMaterial_fee() {
                return material_fee;
            }

            public String getPay_fee() {
                return pay_fee;
            }
        }

        public static class MyReceiveBean extends FeeBean {
        }

        /**
         * The added fee; is_pay "1" counts it in the amount to pay, "0" leaves it out. It goes to
         * SubmitSecondFeeActivity in a Bundle.
         */
        public static class SecondFeeBean implements Serializable {

            private String second_fee;
            private String second_material_fee;
            private String is_pay;
            private String pay_fee;

            public String getSecond_fee() {
                return second_fee;
            }

            public String getSecond_material_fee() {
                return second_material_fee;
            }

            public String getIs_pay() {
                return is_pay;
            }

            public String getPay_fee() {
                return pay_fee;
            }
        }

        /**
         * What the taker submitted on finishing; commission is the platform's share.
         */
        public static class ServiceFeeBean {

            private String service_fee;
            private String material_fee;
            private String submit_time;
            private String remarks;
            private String commission;
            private List<DescribeBean.PicsBean> pics;

            public String getService_fee() {
                return service_fee;
            }

            public String getMaterial_fee() {
                return material_fee;
            }

            public String getSubmit_time() {
                return submit_time;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getCommission() {
                return commission;
            }

            public List<DescribeBean.PicsBean> getPics() {
                return pics;
            }
        }

        public static class RefundBean {

            private String money;
            private String reason;
            private String remarks;
            private String service_money;
            private String material_money;

            public String getMoney() {
                return money;
            }

            public String getReason() {
                return reason;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getService_money() {
                return service_money;
            }

            public String getMaterial_money() {
                return material_money;
            }
        }

        /**
         * One material line (name and price).
         */
        public static class MaterialFeeListBean extends WuLiaoBean {
        }

        /**
         * status is the task's state code ("0" to "23"), status_name its label (e.g. "接单失败").
         */
        public static class StatusBean {

            private String status;
            private String status_name;

            public String getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }
        }
    }
}
