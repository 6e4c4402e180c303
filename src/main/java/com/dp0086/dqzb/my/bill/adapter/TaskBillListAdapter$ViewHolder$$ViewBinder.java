/*
 * Binds the six view fields of TaskBillListAdapter.ViewHolder, whose camel-case names differ from
 * the snake-case layout ids, and clears them in unbind.
 */
package com.dp0086.dqzb.my.bill.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class TaskBillListAdapter$ViewHolder$$ViewBinder<T extends TaskBillListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found by id, failing with the quoted field name if it is missing, and cast to
    // the field's type; for example, the view at cb_task must be a CheckBox and the one at
    // cb_task_ll a LinearLayout.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.cb_task, "field 'cbTask'");
    target.cbTask = finder.castView(view, R.id.cb_task, "field 'cbTask'");
    view = finder.findRequiredView(source, R.id.cb_task_ll, "field 'cb_task_ll'");
    target.cb_task_ll = finder.castView(view, R.id.cb_task_ll, "field 'cb_task_ll'");
  }

  @Override
  public void unbind(T target) {
    // Nulling all six fields stops the holder from keeping the row's views.
    target.tvMoney = null;
    target.tvTime = null;
    target.tvCity = null;
    target.tvTitle = null;
    target.cbTask = null;
    target.cb_task_ll = null;
  }
}
