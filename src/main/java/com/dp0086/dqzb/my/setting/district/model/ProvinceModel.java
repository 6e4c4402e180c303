package com.dp0086.dqzb.my.setting.district.model;

import java.io.Serializable;
import java.util.List;

/**
 * One province of the region tree kept in Hawk ("provincelist"), with its cities.
 */
public class ProvinceModel implements Serializable {

    private String name;
    private String id;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
