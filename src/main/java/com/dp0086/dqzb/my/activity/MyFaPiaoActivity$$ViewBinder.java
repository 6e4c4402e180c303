/*
 * Connects a MyFaPiaoActivity to its inflated layout through ButterKnife. bind looks up five views
 * by ID, stores them in the activity's package-visible fields and attaches click listeners to the
 * three LinearLayouts, while unbind clears those same fields. bind must run after the layout is
 * set, because every lookup is required and fails when its ID is absent.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.MeasureListView;

public class MyFaPiaoActivity$$ViewBinder<T extends MyFaPiaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.undo_bill_num, "field 'undoBillNum'");
    target.undoBillNum = finder.castView(view, R.id.undo_bill_num, "field 'undoBillNum'");
    view = finder.findRequiredView(source, R.id.ll_undo_bill, "field 'llUndoBill' and method 'onClick'");
    target.llUndoBill = finder.castView(view, R.id.ll_undo_bill, "field 'llUndoBill'");
    // DebouncingOnClickListener drops rapid repeat taps, and all three listeners forward to the
    // single onClick, which tells the layouts apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_do_bill, "field 'llDoBill' and method 'onClick'");
    target.llDoBill = finder.castView(view, R.id.ll_do_bill, "field 'llDoBill'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bankcard_add, "field 'fapiaoAddHeader' and method 'onClick'");
    target.fapiaoAddHeader = finder.castView(view, R.id.ll_bankcard_add, "field 'fapiaoAddHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fapiao_lv, "field 'fapiaoLv'");
    target.fapiaoLv = finder.castView(view, R.id.fapiao_lv, "field 'fapiaoLv'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the activity drop its view references, so the fields must not be
    // used after unbind.
    target.undoBillNum = null;
    target.llUndoBill = null;
    target.llDoBill = null;
    target.fapiaoAddHeader = null;
    target.fapiaoLv = null;
  }
}
