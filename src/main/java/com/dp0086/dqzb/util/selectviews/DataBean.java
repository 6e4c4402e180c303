package com.dp0086.dqzb.util.selectviews;

/**
 * One product row of TypeSelectView. id holds the quantity the user typed, typeId the chosen
 * product type, name its label and price its unit price.
 */
public class DataBean {

    private String id;
    private String name;
    private String price;
    private String typeId;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
