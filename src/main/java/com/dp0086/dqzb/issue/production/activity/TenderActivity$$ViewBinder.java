/*
 * Wires TenderActivity's annotated fields to views in its layout and sends clicks to its onClick.
 * bind looks each view up by id, casts it to the field's type and stores it. btn_tb and right_ll
 * also get a debouncing click listener that passes the clicked view to target.onClick, which tells
 * them apart by id. unbind nulls only the five fields, so the listeners stay on the views.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class TenderActivity$$ViewBinder<T extends com.dp0086.dqzb.issue.production.activity.TenderActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting the description string when the id is
        // absent from the bound layout, so every id here must exist there.
        view = finder.findRequiredView(source, R.id.et_production_project_money, "field 'etProductionProjectMoney'");
        target.etProductionProjectMoney = (EditText) finder.castView(view, R.id.et_production_project_money, "field 'etProductionProjectMoney'");
        view = finder.findRequiredView(source, R.id.et_production_describe, "field 'etProductionDescribe'");
        target.etProductionDescribe = (EditText) finder.castView(view, R.id.et_production_describe, "field 'etProductionDescribe'");
        view = finder.findRequiredView(source, R.id.tv_describe_num, "field 'tvDescribeNum'");
        target.tvDescribeNum = (TextView) finder.castView(view, R.id.tv_describe_num, "field 'tvDescribeNum'");
        view = finder.findRequiredView(source, R.id.btn_tb, "field 'btnTb' and method 'onClick'");
        target.btnTb = (Button) finder.castView(view, R.id.btn_tb, "field 'btnTb'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
        target.rightTitle = (TextView) finder.castView(view, R.id.right_title, "field 'rightTitle'");
        // right_ll is bound only for clicks and has no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.right_ll, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
      }

  @Override public void unbind(
    T target
  ) {
    target.etProductionProjectMoney = null;
    target.etProductionDescribe = null;
    target.tvDescribeNum = null;
    target.btnTb = null;
    target.rightTitle = null;
  }
}
