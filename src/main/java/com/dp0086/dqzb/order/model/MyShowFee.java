package com.dp0086.dqzb.order.model;

import com.dp0086.dqzb.head.model.WuLiaoBean;

import java.util.List;

/**
 * The "work/show_fee" reply: the fee the taker asked before (service fee, material fee and its
 * lines), shown again when the quote or the added fee is changed.
 */
public class MyShowFee {

    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    public static class ContentBean {

        private String fee;
        private String material_fee;
        private List<MaterialFeeListBean> material_fee_list;

        public String getFee() {
            return fee;
        }

        public String getMaterial_fee() {
            return material_fee;
        }

        public List<MaterialFeeListBean> getMaterial_fee_list() {
            return material_fee_list;
        }

        /**
         * One material line (name and price).
         */
        public static class MaterialFeeListBean extends WuLiaoBean {
        }
    }
}
