/*
 * Finds the view with id recyclerView, casts it to RefreshRecyclerView and stores it in
 * DiscountCouponActivity's mRecyclerView. unbind sets that field back to null.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.recyclerview.views.RefreshRecyclerView;

public class DiscountCouponActivity$$ViewBinder<T extends DiscountCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
