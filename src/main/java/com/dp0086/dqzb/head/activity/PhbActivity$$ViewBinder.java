/*
 * Binds PhbActivity's five @Bind fields to views found by id in the given source, and clears them
 * on unbind. findRequiredView throws when an id is missing, so the layout must contain all five
 * ids. bind runs from ButterKnife.bind(this) in PhbActivity.onCreate.
 */
package com.dp0086.dqzb.head.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.CircleImageView;

public class PhbActivity$$ViewBinder<T extends com.dp0086.dqzb.head.activity.PhbActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phb_pm_jl, "field 'phbPmJl'");
    target.phbPmJl = (TextView) finder.castView(view, R.id.phb_pm_jl, "field 'phbPmJl'");
    view = finder.findRequiredView(source, R.id.phb_phone, "field 'phbPhone'");
    target.phbPhone = (TextView) finder.castView(view, R.id.phb_phone, "field 'phbPhone'");
    view = finder.findRequiredView(source, R.id.phb_pm, "field 'phbPm'");
    target.phbPm = (TextView) finder.castView(view, R.id.phb_pm, "field 'phbPm'");
    view = finder.findRequiredView(source, R.id.phb_money, "field 'phbMoney'");
    target.phbMoney = (TextView) finder.castView(view, R.id.phb_money, "field 'phbMoney'");
    view = finder.findRequiredView(source, R.id.phb_head, "field 'phbHead'");
    target.phbHead = (CircleImageView) finder.castView(view, R.id.phb_head, "field 'phbHead'");
  }

  /**
   * Sets every bound field back to null so the activity no longer refers to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.phbPmJl = null;
    target.phbPhone = null;
    target.phbPm = null;
    target.phbMoney = null;
    target.phbHead = null;
  }
}
