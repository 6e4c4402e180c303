package com.dp0086.dqzb.my.model;

import com.dp0086.dqzb.my.bill.bean.BillDetailBean;

/**
 * Reply of wallet/invoice_detail as ApplyBillDetailActivity reads it, through getData; the shape
 * is BillDetailBean's.
 */
public class BillDetailModel extends BillDetailBean {

    /**
     * getData reads the content field.
     */
    public ContentBean getData() {
        return getContent();
    }
}
