package com.dp0086.dqzb.issue.production.model;

/**
 * The "task/b_task_detail" reply: a production task the user bid on. Same shape as
 * ProHallDetailModel.
 */
public class ProTenderDetailModel extends ProHallDetailModel {
}
