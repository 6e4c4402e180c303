/*
 * Connects the nine fields of MyProjectAdapter.ViewHolder to views in a row. bind looks up each id
 * in source through the ButterKnife finder and casts the view to the field's type. unbind clears
 * the same fields. ButterKnife.bind in the holder's constructor reaches bind, so every id must
 * exist in the row layout.
 */
package com.dp0086.dqzb.order.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.CircleImageView;

public class MyProjectAdapter$ViewHolder$$ViewBinder<T extends MyProjectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when an id is missing, so binding
   * stops at the first absent view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_engineer_head, "field 'ivEngineerHead'");
    // castView casts to the field's declared type, e.g. CircleImageView for the head image; the
    // description names the field if the cast fails.
    target.ivEngineerHead = finder.castView(view, R.id.iv_engineer_head, "field 'ivEngineerHead'");
    view = finder.findRequiredView(source, R.id.tv_engineer_title, "field 'tvEngineerTitle'");
    target.tvEngineerTitle = finder.castView(view, R.id.tv_engineer_title, "field 'tvEngineerTitle'");
    view = finder.findRequiredView(source, R.id.tv_engineer_time, "field 'tvEngineerTime'");
    target.tvEngineerTime = finder.castView(view, R.id.tv_engineer_time, "field 'tvEngineerTime'");
    view = finder.findRequiredView(source, R.id.tv_engineer_content, "field 'tvEngineerContent'");
    target.tvEngineerContent = finder.castView(view, R.id.tv_engineer_content, "field 'tvEngineerContent'");
    view = finder.findRequiredView(source, R.id.tv_engineer_address, "field 'tvEngineerAddress'");
    target.tvEngineerAddress = finder.castView(view, R.id.tv_engineer_address, "field 'tvEngineerAddress'");
    view = finder.findRequiredView(source, R.id.tv_engineer_delete, "field 'tvEngineerDelete'");
    target.tvEngineerDelete = finder.castView(view, R.id.tv_engineer_delete, "field 'tvEngineerDelete'");
    view = finder.findRequiredView(source, R.id.tv_engineer_interest, "field 'tvEngineerInterest'");
    target.tvEngineerInterest = finder.castView(view, R.id.tv_engineer_interest, "field 'tvEngineerInterest'");
    view = finder.findRequiredView(source, R.id.tv_engineer_intention, "field 'tvEngineerIntention'");
    target.tvEngineerIntention = finder.castView(view, R.id.tv_engineer_intention, "field 'tvEngineerIntention'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  /**
   * Nulls every field that bind set, so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivEngineerHead = null;
    target.tvEngineerTitle = null;
    target.tvEngineerTime = null;
    target.tvEngineerContent = null;
    target.tvEngineerAddress = null;
    target.tvEngineerDelete = null;
    target.tvEngineerInterest = null;
    target.tvEngineerIntention = null;
    target.llItem = null;
  }
}
