/*
 * Connects each field of the VIP bill adapter's ViewHolder to its view in an inflated row, and
 * clears the fields again on release. bind looks up every id in the source view and casts it to
 * the field's type; unbind sets the same six fields back to null.
 */
package com.dp0086.dqzb.my.bill.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class VipBillListAdapter$ViewHolder$$ViewBinder<T extends VipBillListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops with an error naming the quoted field when the id is missing, so
        // a row layout without tv_money cannot be bound.
        view = (View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
        target.tvCity = (TextView) finder.castView(view, R.id.tv_city, "field 'tvCity'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.cb_task, "field 'cbTask'");
        target.cbTask = (CheckBox) finder.castView(view, R.id.cb_task, "field 'cbTask'");
        view = (View) finder.findRequiredView(source, R.id.cb_task_ll, "field 'cb_task_ll'");
        target.cb_task_ll = (LinearLayout) finder.castView(view, R.id.cb_task_ll, "field 'cb_task_ll'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind sets, so the holder keeps no views after release.
        target.tvMoney = null;
        target.tvTime = null;
        target.tvCity = null;
        target.tvTitle = null;
        target.cbTask = null;
        target.cb_task_ll = null;
    }
}
