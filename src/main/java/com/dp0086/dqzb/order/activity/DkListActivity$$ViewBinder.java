/*
 * Uses ButterKnife's finder to bind DkListActivity's orderDkListRy to the required
 * order_dk_list_ry view, failing if that view is absent, and sets the field back to null on
 * unbind.
 */
package com.dp0086.dqzb.order.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class DkListActivity$$ViewBinder<T extends DkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_dk_list_ry, "field 'orderDkListRy'");
    target.orderDkListRy = finder.castView(view, R.id.order_dk_list_ry, "field 'orderDkListRy'");
  }

  @Override
  public void unbind(T target) {
    target.orderDkListRy = null;
  }
}
