/*
 * Binds the four TextViews of one withdrawal row into ComradeMoneyAdapter.ViewHolder, whose
 * constructor calls ButterKnife.bind. unbind sets the same four fields back to null.
 */
package com.dp0086.dqzb.my.comrade.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class ComradeMoneyAdapter$ViewHolder$$ViewBinder<T extends ComradeMoneyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout lacking any of these ids fails when the holder is
    // created rather than later at setText.
    view = finder.findRequiredView(source, R.id.tv_wd_ways, "field 'tvWdWays'");
    target.tvWdWays = finder.castView(view, R.id.tv_wd_ways, "field 'tvWdWays'");
    view = finder.findRequiredView(source, R.id.tv_wd_money, "field 'tvWdMoney'");
    target.tvWdMoney = finder.castView(view, R.id.tv_wd_money, "field 'tvWdMoney'");
    view = finder.findRequiredView(source, R.id.tv_wd_time, "field 'tvWdTime'");
    target.tvWdTime = finder.castView(view, R.id.tv_wd_time, "field 'tvWdTime'");
    view = finder.findRequiredView(source, R.id.tv_wd_status, "field 'tvWdStatus'");
    target.tvWdStatus = finder.castView(view, R.id.tv_wd_status, "field 'tvWdStatus'");
  }

  @Override public void unbind(T target) {
    target.tvWdWays = null;
    target.tvWdMoney = null;
    target.tvWdTime = null;
    target.tvWdStatus = null;
  }
}
