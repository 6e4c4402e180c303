package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of get_collection1: one page of the user's favourite tasks under content.
 */
public class CollectionInfo {

    private String status;
    private List<ContentBean> content;

    public String getStatus() {
        return status;
    }

    /**
     * getData reads the content field.
     */
    public List<ContentBean> getData() {
        return content;
    }

    /**
     * One task. status is 1 to 4 (4: expired); identity is 1 for a taken task, 2 for an issued
     * one; last_time is the time left.
     */
    public static class ContentBean {

        private String wid;
        private int status;
        private int identity;
        private String headimg;
        private String name;
        private String create_time;
        private String auth_city;
        private LastTimeBean last_time;
        private String budget;
        private String pay_all;
        private String title;
        private String province;
        private String city;

        public String getWid() {
            return wid;
        }

        public int getStatus() {
            return status;
        }

        public int getIdentity() {
            return identity;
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

        public LastTimeBean getLast_time() {
            return last_time;
        }

        public String getBudget() {
            return budget;
        }

        public String getPay_all() {
            return pay_all;
        }

        public String getTitle() {
            return title;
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
}
