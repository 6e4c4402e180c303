package com.dp0086.dqzb.head.model;

import java.util.List;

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
         * The task's head. status 1 is open for bids, 2 in progress, 3 finished; last_time is the
         * time left to bid. min_budget and budget are numbers in text.
         */
        public static class TTitleBean {

            private int status;
            private LastTimeBean last_time;
            private String ptype;
            private String headimg;
            private String name;
            private String create_time;
            private String auth_city;
            private String title;
            private String min_budget;
            private String budget;
            private String province;
            private String city;
            private String share_url;

            public int getStatus() {
                return status;
            }

            public LastTimeBean getLast_time() {
                return last_time;
            }

            public String getPtype() {
                return ptype;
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

            public String getShare_url() {
                return share_url;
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

        public static class DescribeBean {

            private String content;
            private String finish_time;
            private String province;
            private String city;
            private String county;
            private String address;
            private List<PicsBean> pics;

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

            public List<PicsBean> getPics() {
                return pics;
            }

            public static class PicsBean {

                private String pic;

                public String getPic() {
                    return pic;
                }
            }
        }

        /**
         * The poster; wtname is the task kind ("报价任务", "售后任务", ...).
         */
        public static class CustomerBean {

            private String wtname;
            private String headimg;
            private String name;
            private String mobile;

            public String getWtname() {
                return wtname;
            }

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
         * The taker; assess is the star rating shown by MyStarsView.
         */
        public static class ReceiverBean {

            private String headimg;
            private String name;
            private String mobile;
            private float assess;

            public String getHeadimg() {
                return headimg;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public float getAssess() {
                return assess;
            }
        }
    }
}
