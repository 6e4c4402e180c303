/*
 * Binds the six child views of an unbilled-order row to the matching
 * UnDoBillListAdapter.ViewHolder fields, and clears them again. bind looks up each id in the
 * source through the Finder, casts the view and stores it. unbind sets every field back to null,
 * so the holder no longer keeps the row's views.
 */
package com.dp0086.dqzb.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class UnDoBillListAdapter$ViewHolder$$ViewBinder<T extends UnDoBillListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout that lacks any of these ids fails with a
   * message naming the field. castView then converts the view to the field's declared type,
   * TextView or ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.undobill_title, "field 'undobillTitle'");
    target.undobillTitle = finder.castView(view, R.id.undobill_title, "field 'undobillTitle'");
    view = finder.findRequiredView(source, R.id.undobill_time, "field 'undobillTime'");
    target.undobillTime = finder.castView(view, R.id.undobill_time, "field 'undobillTime'");
    view = finder.findRequiredView(source, R.id.undobill_money, "field 'undobillMoney'");
    target.undobillMoney = finder.castView(view, R.id.undobill_money, "field 'undobillMoney'");
    view = finder.findRequiredView(source, R.id.undobill_type, "field 'undobillType'");
    target.undobillType = finder.castView(view, R.id.undobill_type, "field 'undobillType'");
    view = finder.findRequiredView(source, R.id.undobill_look, "field 'undobillLook'");
    target.undobillLook = finder.castView(view, R.id.undobill_look, "field 'undobillLook'");
    view = finder.findRequiredView(source, R.id.iv_checked, "field 'ivChecked'");
    target.ivChecked = finder.castView(view, R.id.iv_checked, "field 'ivChecked'");
  }

  /**
   * Nulls the same six fields that bind filled, after which the holder can no longer update the
   * row.
   */
  @Override public void unbind(T target) {
    target.undobillTitle = null;
    target.undobillTime = null;
    target.undobillMoney = null;
    target.undobillType = null;
    target.undobillLook = null;
    target.ivChecked = null;
  }
}
