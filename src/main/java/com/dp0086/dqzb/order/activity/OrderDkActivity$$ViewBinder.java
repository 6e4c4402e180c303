/*
 * Connects the clock-in screen's layout views to OrderDkActivity's fields and clicks for
 * ButterKnife. bind looks up each required view in source by resource id, casts it to the field's
 * type and stores it on the target; unbind later sets those same fields back to null. The clock
 * button and the address refresh icon also get a click listener that forwards to target.onClick,
 * which tells the two apart by view id.
 */
package com.dp0086.dqzb.order.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class OrderDkActivity$$ViewBinder<T extends OrderDkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying the quoted description when the id is not in
    // source, so every id listed here must exist in the layout the activity sets before binding.
    view = finder.findRequiredView(source, R.id.order_dk_now_time, "field 'orderDkNowTime'");
    target.orderDkNowTime = finder.castView(view, R.id.order_dk_now_time, "field 'orderDkNowTime'");
    view = finder.findRequiredView(source, R.id.order_dk_in_time, "field 'orderDkInTime'");
    target.orderDkInTime = finder.castView(view, R.id.order_dk_in_time, "field 'orderDkInTime'");
    view = finder.findRequiredView(source, R.id.order_dk_in_adress, "field 'orderDkInAdress'");
    target.orderDkInAdress = finder.castView(view, R.id.order_dk_in_adress, "field 'orderDkInAdress'");
    view = finder.findRequiredView(source, R.id.order_dk_in_line, "field 'orderDkInLine'");
    target.orderDkInLine = finder.castView(view, R.id.order_dk_in_line, "field 'orderDkInLine'");
    view = finder.findRequiredView(source, R.id.order_dk_out_line, "field 'orderDkOutLine'");
    target.orderDkOutLine = finder.castView(view, R.id.order_dk_out_line, "field 'orderDkOutLine'");
    view = finder.findRequiredView(source, R.id.order_dk_out_time, "field 'orderDkOutTime'");
    target.orderDkOutTime = finder.castView(view, R.id.order_dk_out_time, "field 'orderDkOutTime'");
    view = finder.findRequiredView(source, R.id.order_dk_out_adress, "field 'orderDkOutAdress'");
    target.orderDkOutAdress = finder.castView(view, R.id.order_dk_out_adress, "field 'orderDkOutAdress'");
    view = finder.findRequiredView(source, R.id.order_dk_tv, "field 'orderDkTv'");
    target.orderDkTv = finder.castView(view, R.id.order_dk_tv, "field 'orderDkTv'");
    // The description names both the field and the click method because this one view serves both
    // roles.
    view = finder.findRequiredView(source, R.id.order_dk_btn, "field 'orderDkBtn' and method 'onClick'");
    target.orderDkBtn = finder.castView(view, R.id.order_dk_btn, "field 'orderDkBtn'");
    // The debouncing listener ignores further clicks until its re-enable step runs on the main
    // thread, so a quick double tap on the clock button reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_dk_adress, "field 'orderDkAdress'");
    target.orderDkAdress = finder.castView(view, R.id.order_dk_adress, "field 'orderDkAdress'");
    view = finder.findRequiredView(source, R.id.order_dk_adress_resh, "field 'orderDkAdressResh' and method 'onClick'");
    target.orderDkAdressResh = finder.castView(view, R.id.order_dk_adress_resh, "field 'orderDkAdressResh'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_dk_ry, "field 'orderDkRy'");
    target.orderDkRy = finder.castView(view, R.id.order_dk_ry, "field 'orderDkRy'");
    view = finder.findRequiredView(source, R.id.head_my_scro, "field 'headMyScro'");
    target.headMyScro = finder.castView(view, R.id.head_my_scro, "field 'headMyScro'");
  }

  /**
   * Only the fields are cleared; the click listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.orderDkNowTime = null;
    target.orderDkInTime = null;
    target.orderDkInAdress = null;
    target.orderDkInLine = null;
    target.orderDkOutLine = null;
    target.orderDkOutTime = null;
    target.orderDkOutAdress = null;
    target.orderDkTv = null;
    target.orderDkBtn = null;
    target.orderDkAdress = null;
    target.orderDkAdressResh = null;
    target.orderDkRy = null;
    target.headMyScro = null;
  }
}
