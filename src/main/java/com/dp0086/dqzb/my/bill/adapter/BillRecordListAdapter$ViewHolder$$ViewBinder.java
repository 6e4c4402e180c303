/*
 * Binds the five view fields of BillRecordListAdapter.ViewHolder to views looked up by id in a
 * source view, and clears them again in unbind.
 */
package com.dp0086.dqzb.my.bill.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class BillRecordListAdapter$ViewHolder$$ViewBinder<T extends BillRecordListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView looks up the id and fails, quoting the field
    // description, if it is absent, then castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_style, "field 'tv_style'");
    target.tv_style = finder.castView(view, R.id.tv_style, "field 'tv_style'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'll_item'");
    target.ll_item = finder.castView(view, R.id.ll_item, "field 'll_item'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the holder's references to the row views.
    target.tv_style = null;
    target.tv_money = null;
    target.tv_time = null;
    target.tv_status = null;
    target.ll_item = null;
  }
}
