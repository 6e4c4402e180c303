package com.dp0086.dqzb.issue.production.model;

/**
 * One product line of a production task: the product's name and how many units are wanted.
 */
public class TaskContentModel {

    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
