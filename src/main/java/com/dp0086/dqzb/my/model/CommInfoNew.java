package com.dp0086.dqzb.my.model;

/**
 * Reply of work562/comment, as LookCommentNew reads it; the shape is CommitInfo's.
 */
public class CommInfoNew extends CommitInfo {
}
