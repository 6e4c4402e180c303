/*
 * Connects the invoice detail screen's views to the fields of its activity, and clears those
 * references again. bind looks up each id in the source through the finder, casts the view to the
 * field's type and stores it on the target. It also gives the help title a click listener that
 * calls the activity's onClick. unbind clears the same thirteen fields. Every lookup is required,
 * so bind has to run after the layout is set; the description strings are what the finder reports
 * when a view is missing.
 */
package com.dp0086.dqzb.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ApplyBillDetailActivity$$ViewBinder<T extends ApplyBillDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The generic T lets one binder serve the activity or a subclass of it. source is what the
   * finder searches, which is the activity itself when it is bound through ButterKnife.bind(this).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view variable is reused for every id. The right title is handled first and its
    // description names both the field and the method, because this view gets both a field binding
    // and a click listener.
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so rapid taps on the help title do not start several service-phone requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_bill_detail_money_txt, "field 'applyBillDetailMoneyTxt'");
    target.applyBillDetailMoneyTxt = finder.castView(view, R.id.apply_bill_detail_money_txt, "field 'applyBillDetailMoneyTxt'");
    view = finder.findRequiredView(source, R.id.apply_bill_detail_taitou, "field 'applyBillDetailTaitou'");
    target.applyBillDetailTaitou = finder.castView(view, R.id.apply_bill_detail_taitou, "field 'applyBillDetailTaitou'");
    view = finder.findRequiredView(source, R.id.apply_bill_detail_recevename, "field 'applyBillDetailRecevename'");
    target.applyBillDetailRecevename = finder.castView(view, R.id.apply_bill_detail_recevename, "field 'applyBillDetailRecevename'");
    view = finder.findRequiredView(source, R.id.apply_bill_detail_phone, "field 'applyBillDetailPhone'");
    target.applyBillDetailPhone = finder.castView(view, R.id.apply_bill_detail_phone, "field 'applyBillDetailPhone'");
    view = finder.findRequiredView(source, R.id.apply_bill_detail_receveaddress, "field 'applyBillDetailReceveaddress'");
    target.applyBillDetailReceveaddress = finder.castView(view, R.id.apply_bill_detail_receveaddress, "field 'applyBillDetailReceveaddress'");
    view = finder.findRequiredView(source, R.id.apply_bill_receve_dizhi_edit, "field 'applyBillReceveDizhiEdit'");
    target.applyBillReceveDizhiEdit = finder.castView(view, R.id.apply_bill_receve_dizhi_edit, "field 'applyBillReceveDizhiEdit'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.apply_bill_detail_wuliu, "field 'applyBillDetailWuliu'");
    target.applyBillDetailWuliu = finder.castView(view, R.id.apply_bill_detail_wuliu, "field 'applyBillDetailWuliu'");
    view = finder.findRequiredView(source, R.id.apply_bill_detail_rlt_wuliu, "field 'applyBillDetailRltWuliu'");
    target.applyBillDetailRltWuliu = finder.castView(view, R.id.apply_bill_detail_rlt_wuliu, "field 'applyBillDetailRltWuliu'");
    view = finder.findRequiredView(source, R.id.apply_bill_detail_wuliucompany, "field 'applyBillDetailWuliucompany'");
    target.applyBillDetailWuliucompany = finder.castView(view, R.id.apply_bill_detail_wuliucompany, "field 'applyBillDetailWuliucompany'");
    // Here the field name (mRecyclerView) differs from the id (recyclerView), so the description
    // uses the field name declared in the activity.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
  }

  /**
   * Nulls each field that bind set, so the activity no longer holds the views after unbinding. The
   * click listener on the right title is not removed here.
   */
  @Override public void unbind(T target) {
    target.rightTitle = null;
    target.applyBillDetailMoneyTxt = null;
    target.applyBillDetailTaitou = null;
    target.applyBillDetailRecevename = null;
    target.applyBillDetailPhone = null;
    target.applyBillDetailReceveaddress = null;
    target.applyBillReceveDizhiEdit = null;
    target.textView = null;
    target.applyBillDetailWuliu = null;
    target.applyBillDetailRltWuliu = null;
    target.applyBillDetailWuliucompany = null;
    target.mRecyclerView = null;
    target.llContent = null;
  }
}
