/*
 * Binds MyZiZhiActivity's image and its two buttons by id and sends both buttons' clicks to
 * target.onClick, while unbind clears the same three fields.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class MyZiZhiActivity$$ViewBinder<T extends MyZiZhiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.zizhi_two_image, "field 'zizhiTwoImage'");
    target.zizhiTwoImage = finder.castView(view, R.id.zizhi_two_image, "field 'zizhiTwoImage'");
    view = finder.findRequiredView(source, R.id.zizhi_two_fadan, "field 'zizhiTwoFadan' and method 'onClick'");
    target.zizhiTwoFadan = finder.castView(view, R.id.zizhi_two_fadan, "field 'zizhiTwoFadan'");
    // DebouncingOnClickListener ignores clicks that arrive before the next frame after a handled
    // click, so a quick double tap opens only one protocol screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zizhi_two_jiedan, "field 'zizhiTwoJiedan' and method 'onClick'");
    target.zizhiTwoJiedan = finder.castView(view, R.id.zizhi_two_jiedan, "field 'zizhiTwoJiedan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.zizhiTwoImage = null;
    target.zizhiTwoFadan = null;
    target.zizhiTwoJiedan = null;
  }
}
