/*
 * Binds six fields of EngineerHailDetailActivity to their layout ids and sends clicks on
 * btn_issue, btn_reponse and tv_tellPhone to the activity's onClick through debouncing listeners.
 * unbind sets the same six fields back to null, and the activity's handler checks
 * lvEngineerComment for null to drop replies that arrive after teardown.
 */
package com.dp0086.dqzb.head.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.xlistview.XListView;

public class EngineerHailDetailActivity$$ViewBinder<T extends EngineerHailDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the source, and the quoted text
        // names the field and method in that error message.
        view = (View) finder.findRequiredView(source, R.id.lv_engineer_comment, "field 'lvEngineerComment'");
        target.lvEngineerComment = (XListView) finder.castView(view, R.id.lv_engineer_comment, "field 'lvEngineerComment'");
        view = (View) finder.findRequiredView(source, R.id.btn_issue, "field 'btnIssue' and method 'onClick'");
        target.btnIssue = (TextView) finder.castView(view, R.id.btn_issue, "field 'btnIssue'");
        // DebouncingOnClickListener drops further clicks until the main thread's next loop pass,
        // then calls doClick with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.btn_reponse, "field 'btnReponse' and method 'onClick'");
        target.btnReponse = (TextView) finder.castView(view, R.id.btn_reponse, "field 'btnReponse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_tellPhone, "field 'tvTellPhone' and method 'onClick'");
        target.tvTellPhone = (TextView) finder.castView(view, R.id.tv_tellPhone, "field 'tvTellPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.ll_engineer_bottom, "field 'llEngineerBottom'");
        target.llEngineerBottom = (LinearLayout) finder.castView(view, R.id.ll_engineer_bottom, "field 'llEngineerBottom'");
        view = (View) finder.findRequiredView(source, R.id.iv_engineer_black, "field 'ivEngineerBlack'");
        target.ivEngineerBlack = (ImageView) finder.castView(view, R.id.iv_engineer_black, "field 'ivEngineerBlack'");
    }

    /**
     * Every field set in bind is cleared here, so views are no longer reachable from the activity
     * after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.lvEngineerComment = null;
        target.btnIssue = null;
        target.btnReponse = null;
        target.tvTellPhone = null;
        target.llEngineerBottom = null;
        target.ivEngineerBlack = null;
    }
}
