/*
 * Wires the calculator screen's views into its fields and click handlers, and later clears them.
 * bind looks up each required view by id in the given source and casts it into the matching field
 * of the target. For seven of those views it also attaches a listener that forwards to
 * target.onClick. unbind nulls the same eleven fields. bind must run before the screen reads any
 * field, and the screen's handler checks a field for null to tell that unbind has already run.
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
import com.dp0086.dqzb.head.util.MeasureListView;

public class OfferCalculatorActivity$$ViewBinder<T extends com.dp0086.dqzb.issue.activity.OfferCalculatorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is missing; the description
    // string names the field and method, so such a failure points at the binding that broke.
    view = finder.findRequiredView(source, R.id.offer_continue, "field 'offerContinue' and method 'onClick'");
    target.offerContinue = finder.castView(view, R.id.offer_continue, "field 'offerContinue'");
    // DebouncingOnClickListener ignores a click that comes while an earlier debounced click is
    // still pending, so a quick double tap runs onClick once; all seven listeners share one
    // onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.urgent_no, "field 'urgentNo' and method 'onClick'");
    target.urgentNo = finder.castView(view, R.id.urgent_no, "field 'urgentNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.urgent_yes, "field 'urgentYes' and method 'onClick'");
    target.urgentYes = finder.castView(view, R.id.urgent_yes, "field 'urgentYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quote_no, "field 'quoteNo' and method 'onClick'");
    target.quoteNo = finder.castView(view, R.id.quote_no, "field 'quoteNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quote_yes, "field 'quoteYes' and method 'onClick'");
    target.quoteYes = finder.castView(view, R.id.quote_yes, "field 'quoteYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The copies field and the money text get no listener; the screen only reads or writes them.
    view = finder.findRequiredView(source, R.id.quotation_copies, "field 'quotationCopies'");
    target.quotationCopies = finder.castView(view, R.id.quotation_copies, "field 'quotationCopies'");
    view = finder.findRequiredView(source, R.id.offer_money, "field 'offerMoney'");
    target.offerMoney = finder.castView(view, R.id.offer_money, "field 'offerMoney'");
    view = finder.findRequiredView(source, R.id.offer_submit, "field 'offerSubmit' and method 'onClick'");
    target.offerSubmit = finder.castView(view, R.id.offer_submit, "field 'offerSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.offer_btn, "field 'offerBtn' and method 'onClick'");
    target.offerBtn = finder.castView(view, R.id.offer_btn, "field 'offerBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.offer_lv, "field 'offerLv'");
    target.offerLv = finder.castView(view, R.id.offer_lv, "field 'offerLv'");
    view = finder.findRequiredView(source, R.id.offer_money_ll, "field 'offerMoneyLl'");
    target.offerMoneyLl = finder.castView(view, R.id.offer_money_ll, "field 'offerMoneyLl'");
  }

  /**
   * Nulls the same eleven fields that bind set, so the screen holds no view references after
   * teardown; the listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.offerContinue = null;
    target.urgentNo = null;
    target.urgentYes = null;
    target.quoteNo = null;
    target.quoteYes = null;
    target.quotationCopies = null;
    target.offerMoney = null;
    target.offerSubmit = null;
    target.offerBtn = null;
    target.offerLv = null;
    target.offerMoneyLl = null;
  }
}
