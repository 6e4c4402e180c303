/*
 * A static help screen: it only inflates activity_engineer_help and sets the title, and all other
 * behavior comes from CommentActivity.
 */
package com.dp0086.dqzb.issue.activity;

import android.os.Bundle;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.CommentActivity;

/**
 * 工程合作发布帮助: how to fill in a cooperation post.
 */
public class EngineerHelpActivity extends CommentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer_help);
        setTitle("帮助");
    }
}
