/*
 * Binds the five TextView fields of DoBillListAdapter.ViewHolder to views in a dobill_item row, in
 * ButterKnife's ViewBinder form. bind looks up each id in the source view and assigns it to its
 * field, and unbind sets every field back to null.
 */
package com.dp0086.dqzb.my.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class DoBillListAdapter$ViewHolder$$ViewBinder<T extends DoBillListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so each id
    // listed here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.dobill_title, "field 'dobillTitle'");
    target.dobillTitle = finder.castView(view, R.id.dobill_title, "field 'dobillTitle'");
    view = finder.findRequiredView(source, R.id.dobill_time, "field 'dobillTime'");
    target.dobillTime = finder.castView(view, R.id.dobill_time, "field 'dobillTime'");
    view = finder.findRequiredView(source, R.id.dobill_money, "field 'dobillMoney'");
    target.dobillMoney = finder.castView(view, R.id.dobill_money, "field 'dobillMoney'");
    // The dobill_type view is assigned to the field named undobillType, matching the ViewHolder's
    // declaration.
    view = finder.findRequiredView(source, R.id.dobill_type, "field 'undobillType'");
    target.undobillType = finder.castView(view, R.id.dobill_type, "field 'undobillType'");
    view = finder.findRequiredView(source, R.id.dobill_detail, "field 'dobillDetail'");
    target.dobillDetail = finder.castView(view, R.id.dobill_detail, "field 'dobillDetail'");
  }

  @Override
  public void unbind(T target) {
    target.dobillTitle = null;
    target.dobillTime = null;
    target.dobillMoney = null;
    target.undobillType = null;
    target.dobillDetail = null;
  }
}
