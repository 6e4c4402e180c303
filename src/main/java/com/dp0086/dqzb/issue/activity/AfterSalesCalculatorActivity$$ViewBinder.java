/*
 * Connects the after-sales calculator layout to the fields of AfterSalesCalculatorActivity and
 * routes taps back to it. bind looks up each required view in source, casts it to its field's type
 * and stores it on the target. The seven tappable views also get a debounced listener that calls
 * target.onClick with the tapped view. unbind clears every field that bind set, so code that
 * checks a field for null can tell the screen has been torn down.
 */
package com.dp0086.dqzb.issue.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

/**
 * Typed on the activity so bind and unbind can read and write its package-private fields directly.
 */
public class AfterSalesCalculatorActivity$$ViewBinder<T extends com.dp0086.dqzb.issue.activity.AfterSalesCalculatorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reusable holder: each lookup overwrites it, so a view's listener must be attached right
    // after its own lookup and before the next one.
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, and the
    // quoted text names the field and method for that error.
    view = finder.findRequiredView(source, R.id.voltage_class_ll, "field 'voltageClassLl' and method 'onClick'");
    target.voltageClassLl = (LinearLayout) finder.castView(view, R.id.voltage_class_ll, "field 'voltageClassLl'");
    // The debouncing listener drops rapid repeat taps, so a double tap on a button is handled
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which tells the views apart by their id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.install_no, "field 'installNo' and method 'onClick'");
    target.installNo = (TextView) finder.castView(view, R.id.install_no, "field 'installNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.install_yes, "field 'installYes' and method 'onClick'");
    target.installYes = (TextView) finder.castView(view, R.id.install_yes, "field 'installYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fault_no, "field 'faultNo' and method 'onClick'");
    target.faultNo = (TextView) finder.castView(view, R.id.fault_no, "field 'faultNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fault_yes, "field 'faultYes' and method 'onClick'");
    target.faultYes = (TextView) finder.castView(view, R.id.fault_yes, "field 'faultYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text inputs and display-only views get a field but no listener; their content is read or
    // written by the activity when calculating or when a reply arrives.
    view = finder.findRequiredView(source, R.id.manpower_et, "field 'manpowerEt'");
    target.manpowerEt = (EditText) finder.castView(view, R.id.manpower_et, "field 'manpowerEt'");
    view = finder.findRequiredView(source, R.id.construction_et, "field 'constructionEt'");
    target.constructionEt = (EditText) finder.castView(view, R.id.construction_et, "field 'constructionEt'");
    view = finder.findRequiredView(source, R.id.order_distance_et, "field 'orderDistanceEt'");
    target.orderDistanceEt = (EditText) finder.castView(view, R.id.order_distance_et, "field 'orderDistanceEt'");
    view = finder.findRequiredView(source, R.id.transport_fee_et, "field 'transportFeeEt'");
    // transport_fee_et is cast to TextView, matching its field's declared type; the activity only
    // ever sets its text.
    target.transportFeeEt = (TextView) finder.castView(view, R.id.transport_fee_et, "field 'transportFeeEt'");
    view = finder.findRequiredView(source, R.id.send_aftersales_ll, "field 'sendAftersalesLl'");
    target.sendAftersalesLl = (LinearLayout) finder.castView(view, R.id.send_aftersales_ll, "field 'sendAftersalesLl'");
    view = finder.findRequiredView(source, R.id.after_sales_tv, "field 'afterSalesTv'");
    target.afterSalesTv = (TextView) finder.castView(view, R.id.after_sales_tv, "field 'afterSalesTv'");
    view = finder.findRequiredView(source, R.id.after_sales_btn, "field 'afterSalesBtn' and method 'onClick'");
    target.afterSalesBtn = (Button) finder.castView(view, R.id.after_sales_btn, "field 'afterSalesBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.after_sales_ll, "field 'afterSalesLl'");
    target.afterSalesLl = (LinearLayout) finder.castView(view, R.id.after_sales_ll, "field 'afterSalesLl'");
    view = finder.findRequiredView(source, R.id.calculator_btn, "field 'calculatorBtn' and method 'onClick'");
    target.calculatorBtn = (Button) finder.castView(view, R.id.calculator_btn, "field 'calculatorBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voltage_class, "field 'voltageClass'");
    target.voltageClass = (TextView) finder.castView(view, R.id.voltage_class, "field 'voltageClass'");
    view = finder.findRequiredView(source, R.id.other_fee_ed, "field 'otherFeeEd'");
    target.otherFeeEd = (EditText) finder.castView(view, R.id.other_fee_ed, "field 'otherFeeEd'");
    view = finder.findRequiredView(source, R.id.other_fee_ll, "field 'otherFeeLl'");
    target.otherFeeLl = (LinearLayout) finder.castView(view, R.id.other_fee_ll, "field 'otherFeeLl'");
  }

  /**
   * Nulls the seventeen fields bound above, in the same order they were bound.
   */
  @Override
  public void unbind(T target) {
    target.voltageClassLl = null;
    target.installNo = null;
    target.installYes = null;
    target.faultNo = null;
    target.faultYes = null;
    target.manpowerEt = null;
    target.constructionEt = null;
    target.orderDistanceEt = null;
    target.transportFeeEt = null;
    target.sendAftersalesLl = null;
    target.afterSalesTv = null;
    target.afterSalesBtn = null;
    target.afterSalesLl = null;
    target.calculatorBtn = null;
    target.voltageClass = null;
    target.otherFeeEd = null;
    target.otherFeeLl = null;
  }
}
