/*
 * Binds three ApplyDrawBackNew views by id into the target's fields, failing when a required view
 * is absent, and routes commit clicks to target.onClick(); unbind clears the same three fields.
 */
package com.dp0086.dqzb.order.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ApplyDrawBackNew$$ViewBinder<T extends ApplyDrawBackNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawback_edit, "field 'drawbackEdit'");
    target.drawbackEdit = finder.castView(view, R.id.drawback_edit, "field 'drawbackEdit'");
    view = finder.findRequiredView(source, R.id.drawback_diglimit, "field 'drawbackDiglimit'");
    target.drawbackDiglimit = finder.castView(view, R.id.drawback_diglimit, "field 'drawbackDiglimit'");
    view = finder.findRequiredView(source, R.id.drawback_commit, "field 'drawbackCommit' and method 'onClick'");
    target.drawbackCommit = finder.castView(view, R.id.drawback_commit, "field 'drawbackCommit'");
    // ButterKnife's debouncing listener lets only one of several rapid taps reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Drops the view references so the target no longer holds them.
   */
  @Override public void unbind(T target) {
    target.drawbackEdit = null;
    target.drawbackDiglimit = null;
    target.drawbackCommit = null;
  }
}
