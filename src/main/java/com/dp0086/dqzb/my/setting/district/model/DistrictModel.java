/*
 * All three values are fixed by the constructor and only read back afterwards, so an instance
 * never changes after creation and can be shared between lists.
 */
package com.dp0086.dqzb.my.setting.district.model;

import java.io.Serializable;

/**
 * One district (county) of the region tree.
 */
public class DistrictModel implements Serializable {

    private String name;
    private String zipcode;
    private String id;

    public DistrictModel(String name, String zipcode, String id) {
        this.name = name;
        this.zipcode = zipcode;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getId() {
        return id;
    }
}
