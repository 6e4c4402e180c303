/*
 * A read-only node between a province and its districts. With no setters or constructor, it is
 * filled only by deserialization or reflection, so districtList may be null.
 */
package com.dp0086.dqzb.my.setting.district.model;

import java.io.Serializable;
import java.util.List;

/**
 * One city of the region tree, with its districts.
 */
public class CityModel implements Serializable {

    private String name;
    private String id;
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
