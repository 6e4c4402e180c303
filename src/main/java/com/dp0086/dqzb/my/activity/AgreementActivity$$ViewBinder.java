/*
 * Binds the agreement screen's views for ButterKnife. bind looks up eight views by id in source,
 * casts each to its field's type and stores it on the target activity. Six of those views also get
 * click listeners, and every listener forwards to the activity's single onClick method. unbind
 * clears the eight fields again.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class AgreementActivity$$ViewBinder<T extends com.dp0086.dqzb.my.activity.AgreementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted text names the
   * field in that error. Each view is cast and assigned before its listener is attached, so the
   * field is already set when a click arrives.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.right_ll, "field 'rightLl' and method 'onClick'");
    target.rightLl = finder.castView(view, R.id.right_ll, "field 'rightLl'");
    // DebouncingOnClickListener ignores extra taps that come before the current click is done, so
    // a quick double tap reaches onClick once. All six listeners call the same target.onClick,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
    target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
    view = finder.findRequiredView(source, R.id.iv_example1, "field 'ivExample1' and method 'onClick'");
    target.ivExample1 = finder.castView(view, R.id.iv_example1, "field 'ivExample1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_example2, "field 'ivExample2' and method 'onClick'");
    target.ivExample2 = finder.castView(view, R.id.iv_example2, "field 'ivExample2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_agreement1, "field 'ivAgreement1' and method 'onClick'");
    target.ivAgreement1 = finder.castView(view, R.id.iv_agreement1, "field 'ivAgreement1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_agreement2, "field 'ivAgreement2' and method 'onClick'");
    target.ivAgreement2 = finder.castView(view, R.id.iv_agreement2, "field 'ivAgreement2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commite, "field 'btnCommite' and method 'onClick'");
    target.btnCommite = finder.castView(view, R.id.btn_commite, "field 'btnCommite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are set to null here; the click listeners set in bind are not
   * removed from the views.
   */
  @Override public void unbind(T target) {
    target.rightTitle = null;
    target.rightLl = null;
    target.tvDownload = null;
    target.ivExample1 = null;
    target.ivExample2 = null;
    target.ivAgreement1 = null;
    target.ivAgreement2 = null;
    target.btnCommite = null;
  }
}
