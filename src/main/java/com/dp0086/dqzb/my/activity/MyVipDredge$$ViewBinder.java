/*
 * Connects the payment screen's layout views to its fields and sends taps on the four
 * payment-method rows and the submit button to the screen's single onClick handler. bind looks up
 * each view by resource id in the given source, casts it to the field's type and stores it on the
 * target. unbind clears every field that bind set. bind must run after the layout is in place,
 * because each lookup is required and fails when the view is absent.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class MyVipDredge$$ViewBinder<T extends MyVipDredge> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is not found in source, and castView throws when
   * the view has another type. The quoted description only names the field in that error message.
   * Lookups run in field order, so the first missing view stops the rest from being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.offer = (TextView) finder.castView(finder.findRequiredView(source, R.id.offer, "field 'offer'"), R.id.offer, "field 'offer'");
    target.balance = (TextView) finder.castView(finder.findRequiredView(source, R.id.balance, "field 'balance'"), R.id.balance, "field 'balance'");
    target.issueview = (TextView) finder.castView(finder.findRequiredView(source, R.id.issueview, "field 'issueview'"), R.id.issueview, "field 'issueview'");
    target.tv_show_txt = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_show_txt, "field 'tv_show_txt'"), R.id.tv_show_txt, "field 'tv_show_txt'");
    target.moneybagIcon = (ImageView) finder.castView(finder.findRequiredView(source, R.id.moneybag_icon, "field 'moneybagIcon'"), R.id.moneybag_icon, "field 'moneybagIcon'");
    target.myissueSureMoney = (TextView) finder.castView(finder.findRequiredView(source, R.id.myissue_sure_money, "field 'myissueSureMoney'"), R.id.myissue_sure_money, "field 'myissueSureMoney'");
    target.myissueSureText = (TextView) finder.castView(finder.findRequiredView(source, R.id.myissue_sure_text, "field 'myissueSureText'"), R.id.myissue_sure_text, "field 'myissueSureText'");
    target.payBagcheck = (CheckBox) finder.castView(finder.findRequiredView(source, R.id.pay_bagcheck, "field 'payBagcheck'"), R.id.pay_bagcheck, "field 'payBagcheck'");
    // The same looked-up view is both stored in the field and given a listener, so its description
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.pay_Linbag, "field 'payLinbag' and method 'onClick'");
    target.payLinbag = (LinearLayout) finder.castView(view, R.id.pay_Linbag, "field 'payLinbag'");
    // The debouncing listener ignores a further click that arrives before the main thread has
    // handled the first, so a double tap on a row calls onClick once. All five listeners pass the
    // tapped view on, so onClick can tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payPingcheck = (CheckBox) finder.castView(finder.findRequiredView(source, R.id.pay_pingcheck, "field 'payPingcheck'"), R.id.pay_pingcheck, "field 'payPingcheck'");
    view = finder.findRequiredView(source, R.id.pay_Linping, "field 'payLinping' and method 'onClick'");
    target.payLinping = (LinearLayout) finder.castView(view, R.id.pay_Linping, "field 'payLinping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payWeicheck = (CheckBox) finder.castView(finder.findRequiredView(source, R.id.pay_weicheck, "field 'payWeicheck'"), R.id.pay_weicheck, "field 'payWeicheck'");
    view = finder.findRequiredView(source, R.id.pay_Linwei, "field 'payLinwei' and method 'onClick'");
    target.payLinwei = (LinearLayout) finder.castView(view, R.id.pay_Linwei, "field 'payLinwei'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payUnionpaycheck = (CheckBox) finder.castView(finder.findRequiredView(source, R.id.pay_unionpaycheck, "field 'payUnionpaycheck'"), R.id.pay_unionpaycheck, "field 'payUnionpaycheck'");
    view = finder.findRequiredView(source, R.id.ll_pay_unionpay, "field 'llPayUnionpay' and method 'onClick'");
    target.llPayUnionpay = (LinearLayout) finder.castView(view, R.id.ll_pay_unionpay, "field 'llPayUnionpay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button has no checkbox partner; in onClick, tapping it is what starts a payment.
    view = finder.findRequiredView(source, R.id.myissue_paytask_commit, "field 'myissuePaytaskCommit' and method 'onClick'");
    target.myissuePaytaskCommit = (Button) finder.castView(view, R.id.myissue_paytask_commit, "field 'myissuePaytaskCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field that bind set, so code that runs afterwards, such as a late network reply,
   * sees null views. The listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.offer = null;
    target.balance = null;
    target.issueview = null;
    target.tv_show_txt = null;
    target.moneybagIcon = null;
    target.myissueSureMoney = null;
    target.myissueSureText = null;
    target.payBagcheck = null;
    target.payLinbag = null;
    target.payPingcheck = null;
    target.payLinping = null;
    target.payWeicheck = null;
    target.payLinwei = null;
    target.payUnionpaycheck = null;
    target.llPayUnionpay = null;
    target.myissuePaytaskCommit = null;
  }
}
