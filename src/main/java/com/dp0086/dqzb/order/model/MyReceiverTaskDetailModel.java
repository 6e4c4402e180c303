package com.dp0086.dqzb.order.model;

/**
 * The "work/work_detail" reply as the taker's screen reads it. Same shape as
 * MySendTaskDetailModel.
 */
public class MyReceiverTaskDetailModel extends MySendTaskDetailModel {
}
