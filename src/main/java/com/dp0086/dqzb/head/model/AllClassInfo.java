package com.dp0086.dqzb.head.model;

import java.util.List;

/**
 * The "work562/search" reply. Its rows have the shape of the home task list, so ContentBean is
 * IndexTaskBean.ContentBean; this class adds the status and reads the rows with getData().
 */
public class AllClassInfo extends IndexTaskBean {

    private String status;

    public String getStatus() {
        return status;
    }

    public List<ContentBean> getData() {
        return getContent();
    }
}
