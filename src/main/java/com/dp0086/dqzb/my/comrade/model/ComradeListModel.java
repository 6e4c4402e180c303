package com.dp0086.dqzb.my.comrade.model;

/**
 * Row type of a comrade list. FirstComradeFragment only declares lists of ListBean; the rows it
 * shows are ComradeOneModel.ContentBean.ComBean.
 */
public class ComradeListModel {

    public static class ContentBean {

        public static class ListBean {
        }
    }
}
