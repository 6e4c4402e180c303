/*
 * Connects PassworManagerActivity's annotated fields and click handler to its layout through
 * ButterKnife: bind looks up four views, stores each in the matching target field and gives the
 * two rows a click listener, while unbind clears those fields.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class PassworManagerActivity$$ViewBinder<T extends com.dp0086.dqzb.my.setting.activity.PassworManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the text names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.setting_withdraw_password, "field 'settingWithdrawPassword' and method 'onClick'");
    target.settingWithdrawPassword = finder.castView(view, R.id.setting_withdraw_password, "field 'settingWithdrawPassword'");
    // DebouncingOnClickListener drops rapid repeat clicks, then passes the clicked view to
    // target.onClick, whose switch on the view id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.moresetting_revisepwd, "field 'moresettingRevisepwd' and method 'onClick'");
    target.moresettingRevisepwd = finder.castView(view, R.id.moresetting_revisepwd, "field 'moresettingRevisepwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The two labels get no listener; their text is set in the activity's onResume.
    view = finder.findRequiredView(source, R.id.pay_psd, "field 'payPsd'");
    target.payPsd = finder.castView(view, R.id.pay_psd, "field 'payPsd'");
    view = finder.findRequiredView(source, R.id.login_psd, "field 'loginPsd'");
    target.loginPsd = finder.castView(view, R.id.login_psd, "field 'loginPsd'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the target drop its references to the views after unbinding.
    target.settingWithdrawPassword = null;
    target.moresettingRevisepwd = null;
    target.payPsd = null;
    target.loginPsd = null;
  }
}
