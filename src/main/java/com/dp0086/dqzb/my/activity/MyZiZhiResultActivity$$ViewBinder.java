/*
 * Looks up the three views that MyZiZhiResultActivity binds and stores each one, cast to its field
 * type, in the activity. findRequiredView fails when an id is missing from the inflated layout, so
 * a layout change that drops one of these ids breaks bind.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class MyZiZhiResultActivity$$ViewBinder<T extends MyZiZhiResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_zizhi, "field 'iv_zizhi'");
    target.iv_zizhi = finder.castView(view, R.id.iv_zizhi, "field 'iv_zizhi'");
    view = finder.findRequiredView(source, R.id.tv_zizhi_msg, "field 'tv_zizhi_msg'");
    target.tv_zizhi_msg = finder.castView(view, R.id.tv_zizhi_msg, "field 'tv_zizhi_msg'");
    view = finder.findRequiredView(source, R.id.ll_zizhi, "field 'll_zizhi'");
    target.ll_zizhi = finder.castView(view, R.id.ll_zizhi, "field 'll_zizhi'");
  }

  /**
   * Clears the same three fields that bind filled, so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.iv_zizhi = null;
    target.tv_zizhi_msg = null;
    target.ll_zizhi = null;
  }
}
