/*
 * Wires a ProMoneyActivity to its layout. bind looks up seven views by resource id, casts each
 * into the matching field and attaches a click listener to the withdraw button. unbind clears the
 * same seven fields. The activity calls bind in onCreate and unbind in onDestroy, so the fields
 * are only usable between those two calls.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.MeasureListView;

public class ProMoneyActivity$$ViewBinder<T extends ProMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error, so a layout missing any of these views fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_money_surplus, "field 'tvMoneySurplus'");
    target.tvMoneySurplus = finder.castView(view, R.id.tv_money_surplus, "field 'tvMoneySurplus'");
    view = finder.findRequiredView(source, R.id.tv_money_all, "field 'tvMoneyAll'");
    target.tvMoneyAll = finder.castView(view, R.id.tv_money_all, "field 'tvMoneyAll'");
    view = finder.findRequiredView(source, R.id.tv_money_wd_all, "field 'tvMoneyWdAll'");
    target.tvMoneyWdAll = finder.castView(view, R.id.tv_money_wd_all, "field 'tvMoneyWdAll'");
    view = finder.findRequiredView(source, R.id.lv_withdraw_record, "field 'lvWithdrawRecord'");
    target.lvWithdrawRecord = finder.castView(view, R.id.lv_withdraw_record, "field 'lvWithdrawRecord'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money_kinds, "field 'tvMoneyKinds'");
    target.tvMoneyKinds = finder.castView(view, R.id.tv_money_kinds, "field 'tvMoneyKinds'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    // Nulling these fields is what the activity's handler detects through tvMoneySurplus to drop
    // responses that arrive after onDestroy.
    target.tvMoneySurplus = null;
    target.tvMoneyAll = null;
    target.tvMoneyWdAll = null;
    target.lvWithdrawRecord = null;
    target.btnWithdraw = null;
    target.tvMoneyKinds = null;
    target.scrollView = null;
  }
}
