/*
 * Binds WorkTypeActivity's grid and commit button to its fields and routes commit clicks to its
 * onClick.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.views.MyGridView;

public class WorkTypeActivity$$ViewBinder<T extends WorkTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if either id is missing from source. Clicks pass through
   * DebouncingOnClickListener, which drops clicks that arrive too soon after the previous one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.worktype_gridview, "field 'worktype_gridview'");
    target.worktype_gridview = finder.castView(view, R.id.worktype_gridview, "field 'worktype_gridview'");
    view = finder.findRequiredView(source, R.id.worktype_commit, "field 'worktypeCommit' and method 'onClick'");
    target.worktypeCommit = finder.castView(view, R.id.worktype_commit, "field 'worktypeCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Clears both fields so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.worktype_gridview = null;
    target.worktypeCommit = null;
  }
}
