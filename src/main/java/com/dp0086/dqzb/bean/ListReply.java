package com.dp0086.dqzb.bean;

import java.util.List;

/**
 * A reply whose payload is a list under content, with its status; getData reads the content
 * field. Each reply names its row type T.
 */
public class ListReply<T> {

    private String status;
    private List<T> content;

    public String getStatus() {
        return status;
    }

    public List<T> getData() {
        return content;
    }
}
