package com.dp0086.dqzb.order.model;

/**
 * The "work562/j_list" reply: one page of the tasks the user took. Same shape as MySendTaskInfo.
 */
public class ReceiverInfo extends MySendTaskInfo {
}
