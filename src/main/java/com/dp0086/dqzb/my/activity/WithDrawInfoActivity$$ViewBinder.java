/*
 * Connects WithDrawInfoActivity's annotated fields to their views. For each id it looks up the
 * view, failing through the finder with the quoted field description if it is absent, and casts it
 * into the matching target field. The save button and the bank row also get a debouncing click
 * listener that forwards to target.onClick. unbind nulls every bound field so the target no longer
 * holds views.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class WithDrawInfoActivity$$ViewBinder<T extends com.dp0086.dqzb.my.activity.WithDrawInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bank, "field 'ivBank'");
    target.ivBank = finder.castView(view, R.id.iv_bank, "field 'ivBank'");
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = finder.castView(view, R.id.tv_bank_name, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.et_wallet_account, "field 'etWalletAccount'");
    target.etWalletAccount = finder.castView(view, R.id.et_wallet_account, "field 'etWalletAccount'");
    view = finder.findRequiredView(source, R.id.et_wallet_name, "field 'etWalletName'");
    target.etWalletName = finder.castView(view, R.id.et_wallet_name, "field 'etWalletName'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    // Click forwarding uses the debouncing listener, so rapid repeat taps do not each reach
    // onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bank_info, "field 'llBankInfo'");
    target.llBankInfo = finder.castView(view, R.id.ll_bank_info, "field 'llBankInfo'");
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onClick'");
    target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_addbank, "field 'llAddbank'");
    target.llAddbank = finder.castView(view, R.id.ll_addbank, "field 'llAddbank'");
  }

  @Override
  public void unbind(T target) {
    target.ivBank = null;
    target.tvBankName = null;
    target.etWalletAccount = null;
    target.etWalletName = null;
    target.btnSave = null;
    target.llBankInfo = null;
    target.llBank = null;
    target.llAddbank = null;
  }
}
