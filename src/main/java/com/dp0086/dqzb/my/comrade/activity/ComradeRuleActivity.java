/*
 * Opens the activity_comrade_rule screen, titles it 战友规则, and passes its WebView and the "url"
 * extra to ProlActivity.showPage to load the rules.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.setting.activity.ProlActivity;
import com.dp0086.dqzb.util.CommentActivity;

/**
 * 战友规则: the rule page whose address comes in the "url" extra.
 */
public class ComradeRuleActivity extends CommentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, or the WebView lookup finds nothing.
        setContentView(R.layout.activity_comrade_rule);
        setTitle("战友规则");
        ProlActivity.showPage((WebView) findViewById(R.id.comrade_rule_webview), getIntent().getStringExtra("url"));
    }
}
