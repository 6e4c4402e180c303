/*
 * Wires ProductionHallActivity's view fields to its inflated layout and clears them again. bind
 * looks up each required view by id in the source, casts it to the field's type and stores it on
 * the target. The right_ll view also gets a debounced click listener that forwards to
 * target.onClick. unbind sets every bound field back to null, so code that checks a field for null
 * can tell the views are gone.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.popupbutton.PopupButton;
import com.dp0086.dqzb.util.views.VerticalSwipeRefreshLayout;

public class ProductionHallActivity$$ViewBinder<T extends com.dp0086.dqzb.issue.production.activity.ProductionHallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every id bound here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.right_ll, "field 'rightLl' and method 'onClick'");
    target.rightLl = finder.castView(view, R.id.right_ll, "field 'rightLl'");
    // DebouncingOnClickListener ignores clicks that arrive too close together, so rapid taps on
    // right_ll run onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn2, "field 'btn2'");
    target.btn2 = finder.castView(view, R.id.btn2, "field 'btn2'");
    view = finder.findRequiredView(source, R.id.btn3, "field 'btn3'");
    target.btn3 = finder.castView(view, R.id.btn3, "field 'btn3'");
    view = finder.findRequiredView(source, R.id.ll_head_select, "field 'llHeadSelect'");
    target.llHeadSelect = finder.castView(view, R.id.ll_head_select, "field 'llHeadSelect'");
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.barLayout, "field 'barLayout'");
    target.barLayout = finder.castView(view, R.id.barLayout, "field 'barLayout'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.mViewPager, "field 'viewPager'");
  }

  /**
   * Clears exactly the eight fields that bind set; the click listener stays attached to the view
   * itself.
   */
  @Override
  public void unbind(T target) {
    target.rightTitle = null;
    target.rightLl = null;
    target.btn2 = null;
    target.btn3 = null;
    target.llHeadSelect = null;
    target.swipeRefresh = null;
    target.barLayout = null;
    target.viewPager = null;
  }
}
