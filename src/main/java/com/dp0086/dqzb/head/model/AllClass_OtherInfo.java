package com.dp0086.dqzb.head.model;

import com.dp0086.dqzb.order.model.MySendTaskDetailModel;

/**
 * The "work/t_work_detail" reply: an old-style task seen by someone who may bid on it.
 */
public class AllClass_OtherInfo {

    private String status;
    private ContentBean content;

    public String getStatus() {
        return status;
    }

    public ContentBean getData() {
        return content;
    }

    /**
     * is_collection is 1 when the user keeps the task among the favourites, else 0. receiver is
     * null until someone has taken the task.
     */
    public static class ContentBean {

        private TTitleBean t_title;
        private DescribeBean describe;
        private CustomerBean customer;
        private ReceiverBean receiver;
        private int is_collection;

        public TTitleBean getT_title() {
            return t_title;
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

        public int getIs_collection() {
            return is_collection;
        }

        /**
         * A task's head, in this detail and among the favourites (CollectionInfo). status 1 is
         * open for bids, 2 in progress, 3 finished, 4 expired; last_time is the time left to bid.
         * budget is a number in text.
         */
        public static class HeadBean {

            private int status;
            private LastTimeBean last_time;
            private String headimg;
            private String name;
            private String create_time;
            private String auth_city;
            private String title;
            private String budget;
            private String province;
            private String city;

            public int getStatus() {
                return status;
            }

            public LastTimeBean getLast_time() {
                return last_time;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getName() {
                return name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getAuth_city() {
                return auth_city;
            }

            public String getTitle() {
                return title;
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

            public static class LastTimeBean {

                private String day;
                private String hour;

                public String getDay() {
                    return day;
                }

                public String getHour() {
                    return hour;
                }
            }
        }

        /**
         * The task's head; min_budget is a number in text.
         */
        public static class TTitleBean extends HeadBean {

            private String ptype;
            private String min_budget;
            private String share_url;

            public String getPtype() {
                return ptype;
            }

            public String getMin_budget() {
                return min_budget;
            }

            public String getShare_url() {
                return share_url;
            }
        }

        public static class DescribeBean extends MySendTaskDetailModel.ContentBean.DescribeBean {
        }

        /**
         * The poster; wtname is the task kind ("报价任务", "售后任务", ...).
         */
        public static class CustomerBean extends MySendTaskDetailModel.ContentBean.CustomerBean {

            private String wtname;

            public String getWtname() {
                return wtname;
            }
        }

        /**
         * The taker; assess is the star rating shown by MyStarsView.
         */
        public static class ReceiverBean extends MySendTaskDetailModel.ContentBean.CustomerBean {

            private float assess;

            public float getAssess() {
                return assess;
            }
        }
    }
}
