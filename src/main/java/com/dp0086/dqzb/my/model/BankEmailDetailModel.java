package com.dp0086.dqzb.my.model;

import com.dp0086.dqzb.my.bill.bean.BillDetailBean;

/**
 * Reply of wallet/invoice_detail as BillEmailDetailActivity reads it; the shape is
 * BillDetailBean's.
 */
public class BankEmailDetailModel extends BillDetailBean {
}
