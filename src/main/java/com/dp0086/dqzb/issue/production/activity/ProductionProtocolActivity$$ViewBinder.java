/*
 * Copies five views from the inflated layout into the matching fields of a
 * ProductionProtocolActivity, and later clears them. bind looks up each view by its resource id,
 * casts it to the field's type and assigns it, and unbind sets the same five fields back to null.
 * Each lookup is required, so a layout without one of these ids fails at bind time, and the text
 * such as "field 'webView'" names the field in that failure.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class ProductionProtocolActivity$$ViewBinder<T extends com.dp0086.dqzb.issue.production.activity.ProductionProtocolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view and then casts it, so a view whose type does not match its
   * field fails here rather than later inside the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.ll_checkbox, "field 'llCheckbox'");
    target.llCheckbox = finder.castView(view, R.id.ll_checkbox, "field 'llCheckbox'");
    view = finder.findRequiredView(source, R.id.btn_commite, "field 'btnCommite'");
    target.btnCommite = finder.castView(view, R.id.btn_commite, "field 'btnCommite'");
    view = finder.findRequiredView(source, R.id.tv_checkbox, "field 'tvCheckbox'");
    target.tvCheckbox = finder.castView(view, R.id.tv_checkbox, "field 'tvCheckbox'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds these views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.checkbox = null;
    target.llCheckbox = null;
    target.btnCommite = null;
    target.tvCheckbox = null;
  }
}
