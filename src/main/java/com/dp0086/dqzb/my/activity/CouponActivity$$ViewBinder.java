/*
 * Looks up each view CouponActivity needs by resource id and stores it in the matching field, cast
 * to that field's type, and unbind clears the same fields again. Each of the three tab rows
 * contributes a label TextView, an indicator line kept as a plain View, and a clickable
 * LinearLayout, and the ViewPager is bound as well. The quoted field names are the description the
 * finder reports when a required view cannot be found.
 */
package com.dp0086.dqzb.my.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, and each field is filled straight after its view
    // is found.
    View view;
    view = finder.findRequiredView(source, R.id.coupon_rw_all_tv_two, "field 'couponRwAllTvTwo'");
    target.couponRwAllTvTwo = finder.castView(view, R.id.coupon_rw_all_tv_two, "field 'couponRwAllTvTwo'");
    view = finder.findRequiredView(source, R.id.coupon_rw_all_line_two, "field 'couponRwAllLineTwo'");
    // The line fields are typed View, so this result is stored without a cast.
    target.couponRwAllLineTwo = view;
    view = finder.findRequiredView(source, R.id.coupon_rw_all_two, "field 'couponRwAllTwo'");
    target.couponRwAllTwo = finder.castView(view, R.id.coupon_rw_all_two, "field 'couponRwAllTwo'");
    view = finder.findRequiredView(source, R.id.coupon_rw_jd_tv_two, "field 'couponRwJdTvTwo'");
    target.couponRwJdTvTwo = finder.castView(view, R.id.coupon_rw_jd_tv_two, "field 'couponRwJdTvTwo'");
    view = finder.findRequiredView(source, R.id.coupon_rw_jd_line_two, "field 'couponRwJdLineTwo'");
    target.couponRwJdLineTwo = view;
    view = finder.findRequiredView(source, R.id.coupon_rw_jd_two, "field 'couponRwJdTwo'");
    target.couponRwJdTwo = finder.castView(view, R.id.coupon_rw_jd_two, "field 'couponRwJdTwo'");
    view = finder.findRequiredView(source, R.id.coupon_rw_jxz_tv_two, "field 'couponRwJxzTvTwo'");
    target.couponRwJxzTvTwo = finder.castView(view, R.id.coupon_rw_jxz_tv_two, "field 'couponRwJxzTvTwo'");
    view = finder.findRequiredView(source, R.id.coupon_rw_jxz_line_two, "field 'couponRwJxzLineTwo'");
    target.couponRwJxzLineTwo = view;
    view = finder.findRequiredView(source, R.id.coupon_rw_jxz_two, "field 'couponRwJxzTwo'");
    target.couponRwJxzTwo = finder.castView(view, R.id.coupon_rw_jxz_two, "field 'couponRwJxzTwo'");
    // CouponActivity.initView reads all ten fields, so ButterKnife.bind has to finish this method
    // before initView runs.
    view = finder.findRequiredView(source, R.id.coupon_vp, "field 'couponVp'");
    target.couponVp = finder.castView(view, R.id.coupon_vp, "field 'couponVp'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the ten fields that bind set, so the activity keeps no view references after
    // unbinding.
    target.couponRwAllTvTwo = null;
    target.couponRwAllLineTwo = null;
    target.couponRwAllTwo = null;
    target.couponRwJdTvTwo = null;
    target.couponRwJdLineTwo = null;
    target.couponRwJdTwo = null;
    target.couponRwJxzTvTwo = null;
    target.couponRwJxzLineTwo = null;
    target.couponRwJxzTwo = null;
    target.couponVp = null;
  }
}
