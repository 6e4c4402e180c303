/*
 * Finds the required worktype_griditem_text view in the row, casts it into the holder's one
 * TextView field, and nulls that field again in unbind. If the id is missing, binding fails with a
 * message naming the field.
 */
package com.dp0086.dqzb.my.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class WorkTypeGridViewAdapter$ViewHolder$$ViewBinder<T extends WorkTypeGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.worktype_griditem_text, "field 'worktypeGriditemText'");
    target.worktypeGriditemText = finder.castView(view, R.id.worktype_griditem_text, "field 'worktypeGriditemText'");
  }

  @Override public void unbind(T target) {
    target.worktypeGriditemText = null;
  }
}
