package com.dp0086.dqzb.my.model;

import java.io.Serializable;

/**
 * One chosen work type (id and name), passed in a list to GetCertificateActivity.
 */
public class WorkModel implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
