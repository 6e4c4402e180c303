package com.dp0086.dqzb.head.model;

/**
 * One material line (name and price) of a quote or an added fee. fastjson writes the list through
 * the getters into the "details" parameter.
 */
public class WuLiaoBean {

    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
