package com.dp0086.dqzb.issue.model;

import java.util.List;

/**
 * The "work/get_voltage" reply: the voltage grades the after-sales calculator offers.
 */
public class AfterSalesModel {

    private List<ContentBean> content;

    public List<ContentBean> getData() {
        return content;
    }

    public static class ContentBean {

        private String id;
        private String grade;

        public String getId() {
            return id;
        }

        public String getGrade() {
            return grade;
        }
    }
}
