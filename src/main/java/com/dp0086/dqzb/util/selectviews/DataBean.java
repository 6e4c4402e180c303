package com.dp0086.dqzb.util.selectviews;

import com.dp0086.dqzb.issue.model.ProjectTypeModel;

/**
 * One product row of TypeSelectView: a row of the quotation calculator (ProjectTypeModel's), id
 * holding the quantity the user typed, typeId the chosen product type and name its label, with
 * the product's unit price.
 */
public class DataBean extends ProjectTypeModel.ContentBean {

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
