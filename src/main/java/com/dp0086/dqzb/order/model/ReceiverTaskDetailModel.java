package com.dp0086.dqzb.order.model;

/**
 * Another name for the taker's task detail (MyReceiverTaskDetailModel).
 */
public class ReceiverTaskDetailModel extends MyReceiverTaskDetailModel {
}
