package com.dp0086.dqzb.issue.production.model;

/**
 * The "task/my_task_detail" reply: a production task the user published. Same shape as
 * ProHallDetailModel.
 */
public class ProReleaseDetailModel extends ProHallDetailModel {
}
