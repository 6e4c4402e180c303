package com.dp0086.dqzb.issue.model;

import java.util.List;

/**
 * The "project/get_ptype" reply: the cooperation kinds of an engineering post. The quotation
 * calculator reuses ContentBean for its rows, with the quantity in id and the product in typeId.
 */
public class ProjectTypeModel {

    private List<ContentBean> content;

    public List<ContentBean> getData() {
        return content;
    }

    public static class ContentBean {

        private String id;
        private String name;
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

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }
    }
}
