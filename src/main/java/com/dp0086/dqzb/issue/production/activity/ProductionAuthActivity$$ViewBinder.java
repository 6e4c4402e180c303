/*
 * Wires the activity's views and click handling. bind looks up each required view by id in the
 * source, casts it into the matching field of the target, and on three of those views installs a
 * listener that forwards to the target's single onClick method. unbind sets the same six fields
 * back to null. bind has to run before any of those fields are read, and unbind releases them when
 * the screen goes away.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ProductionAuthActivity$$ViewBinder<T extends com.dp0086.dqzb.issue.production.activity.ProductionAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the id is absent from the source, it fails, and the quoted
    // text names the field in the error.
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.right_ll, "field 'rightLl' and method 'onClick'");
    target.rightLl = finder.castView(view, R.id.right_ll, "field 'rightLl'");
    // The debouncing listener drops rapid repeat taps. One handler serves all three clickable
    // views, and onClick tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_auth_company, "field 'tvAuthCompany' and method 'onClick'");
    target.tvAuthCompany = finder.castView(view, R.id.tv_auth_company, "field 'tvAuthCompany'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_auth_person, "field 'tvAuthPerson' and method 'onClick'");
    target.tvAuthPerson = finder.castView(view, R.id.tv_auth_person, "field 'tvAuthPerson'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_auth_status, "field 'tvAuthStatus'");
    target.tvAuthStatus = finder.castView(view, R.id.tv_auth_status, "field 'tvAuthStatus'");
    view = finder.findRequiredView(source, R.id.ll_page, "field 'llPage'");
    target.llPage = finder.castView(view, R.id.ll_page, "field 'llPage'");
  }

  @Override
  public void unbind(T target) {
    // These six fields are the ones filled in bind, so it is safe to clear them all together.
    target.rightTitle = null;
    target.rightLl = null;
    target.tvAuthCompany = null;
    target.tvAuthPerson = null;
    target.tvAuthStatus = null;
    target.llPage = null;
  }
}
