package com.dp0086.dqzb.head.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * A city of the city pickers. It is also the xUtils table of recently chosen cities: keyId is the
 * key (newest first) and rows are looked up by valueName. initial is the index letter, city_id
 * and id the two ids the server gives a city.
 */
public class CityModel implements Serializable {

    @Id
    private int keyId;
    private String valueName;
    private String initial;
    private String city_id;
    private String id;

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
