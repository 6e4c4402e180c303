/*
 * Wires ApplyOrderNewActivity's annotated views and its commit-button click for ButterKnife. bind
 * looks up each required view by id in the source, casts it to the field's declared type and
 * stores it on the target. It then attaches a debouncing click listener to the commit button that
 * calls target.onClick(). unbind clears the five view fields, but the button listener stays
 * attached to its view.
 */
package com.dp0086.dqzb.head.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ApplyOrderNewActivity$$ViewBinder<T extends ApplyOrderNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the exception message when the id is absent from the
    // layout, so binding fails at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.apply_order_new_et_money, "field 'applyOrderNewEtMoney'");
    target.applyOrderNewEtMoney = finder.castView(view, R.id.apply_order_new_et_money, "field 'applyOrderNewEtMoney'");
    view = finder.findRequiredView(source, R.id.apply_order_new_et_money2, "field 'applyOrderNewEtMoney2'");
    target.applyOrderNewEtMoney2 = finder.castView(view, R.id.apply_order_new_et_money2, "field 'applyOrderNewEtMoney2'");
    view = finder.findRequiredView(source, R.id.apply_order_new_context, "field 'applyOrderNewContext'");
    target.applyOrderNewContext = finder.castView(view, R.id.apply_order_new_context, "field 'applyOrderNewContext'");
    view = finder.findRequiredView(source, R.id.dapply_order_new_diglimit, "field 'dapplyOrderNewDiglimit'");
    target.dapplyOrderNewDiglimit = finder.castView(view, R.id.dapply_order_new_diglimit, "field 'dapplyOrderNewDiglimit'");
    view = finder.findRequiredView(source, R.id.apply_order_new_line, "field 'applyOrderNewLine'");
    target.applyOrderNewLine = finder.castView(view, R.id.apply_order_new_line, "field 'applyOrderNewLine'");
    view = finder.findRequiredView(source, R.id.apply_order_new_btn_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.applyOrderNewEtMoney = null;
    target.applyOrderNewEtMoney2 = null;
    target.applyOrderNewContext = null;
    target.dapplyOrderNewDiglimit = null;
    target.applyOrderNewLine = null;
  }
}
