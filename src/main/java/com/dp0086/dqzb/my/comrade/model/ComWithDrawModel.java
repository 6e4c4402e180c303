/*
 * Holds a reply made of a status string and a content object with three bonus amounts, all stored
 * as strings. The content is read and written through getData and setData rather than through
 * accessors named after the field.
 */
package com.dp0086.dqzb.my.comrade.model;

public class ComWithDrawModel {

    private String status;
    private ContentBean content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ContentBean getData() {
        return content;
    }

    public void setData(ContentBean content) {
        this.content = content;
    }

    /**
     * Nothing here parses the amounts, so callers must convert them before doing any arithmetic.
     */
    public static class ContentBean {

        private String dbonus;
        private String sdbonus;
        private String ytxbonus;

        public String getDbonus() {
            return dbonus;
        }

        public void setDbonus(String dbonus) {
            this.dbonus = dbonus;
        }

        public String getSdbonus() {
            return sdbonus;
        }

        public void setSdbonus(String sdbonus) {
            this.sdbonus = sdbonus;
        }

        public String getYtxbonus() {
            return ytxbonus;
        }

        public void setYtxbonus(String ytxbonus) {
            this.ytxbonus = ytxbonus;
        }
    }
}
