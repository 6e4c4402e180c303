package com.dp0086.dqzb.bean;

/**
 * A task type as the home screen lists it: its id, its title and its index in the server's order.
 */
public class PosBean {

    private String id;
    private int pos;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
