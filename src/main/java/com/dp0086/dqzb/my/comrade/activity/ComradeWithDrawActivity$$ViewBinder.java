/*
 * Connects ComradeWithDrawActivity's bound fields to the views of its inflated layout and sends
 * withdraw-button clicks to its onClick. ButterKnife.bind in the activity calls bind, which looks
 * up each id in source, casts the view to the field's type and stores it on the target. unbind,
 * reached from the activity's onDestroy, clears the same nine fields.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ComradeWithDrawActivity$$ViewBinder<T extends ComradeWithDrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so every one of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_all_money, "field 'tvAllMoney'");
    target.tvAllMoney = finder.castView(view, R.id.tv_all_money, "field 'tvAllMoney'");
    view = finder.findRequiredView(source, R.id.et_withdraw_money, "field 'etWithdrawMoney'");
    target.etWithdrawMoney = finder.castView(view, R.id.et_withdraw_money, "field 'etWithdrawMoney'");
    view = finder.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay'");
    target.tvAlipay = finder.castView(view, R.id.tv_alipay, "field 'tvAlipay'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
    // The debouncing wrapper drops repeat clicks that arrive before the main thread has run again,
    // so a burst of taps reaches target.onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_service_number, "field 'tvServiceNumber'");
    target.tvServiceNumber = finder.castView(view, R.id.tv_service_number, "field 'tvServiceNumber'");
    view = finder.findRequiredView(source, R.id.ll_withdraw, "field 'llWithdraw'");
    target.llWithdraw = finder.castView(view, R.id.ll_withdraw, "field 'llWithdraw'");
    view = finder.findRequiredView(source, R.id.comrade_with_txt, "field 'comradeWithTxt'");
    target.comradeWithTxt = finder.castView(view, R.id.comrade_with_txt, "field 'comradeWithTxt'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the button view.
    target.tvAllMoney = null;
    target.etWithdrawMoney = null;
    target.tvAlipay = null;
    target.etAccount = null;
    target.etName = null;
    target.btnWithdraw = null;
    target.tvServiceNumber = null;
    target.llWithdraw = null;
    target.comradeWithTxt = null;
  }
}
