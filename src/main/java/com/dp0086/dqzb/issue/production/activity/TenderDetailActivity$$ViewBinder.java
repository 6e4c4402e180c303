/*
 * Wires TenderDetailActivity's eleven annotated fields to views by id and sends clicks on right_ll
 * and btn_tb to its onClick. bind finds each view, casts it to the field's type and stores it.
 * unbind nulls the same eleven fields and leaves the click listeners attached.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.CircleImageView;

public class TenderDetailActivity$$ViewBinder<T extends com.dp0086.dqzb.issue.production.activity.TenderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails with an error naming the description string if the id
        // is missing from the bound layout. castView fails the same way if the view is not of the
        // field's type.
        view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
        target.rightTitle = (TextView) finder.castView(view, R.id.right_title, "field 'rightTitle'");
        view = finder.findRequiredView(source, R.id.right_ll, "field 'rightLl' and method 'onClick'");
        target.rightLl = (LinearLayout) finder.castView(view, R.id.right_ll, "field 'rightLl'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled. doClick then passes the view to target.onClick, which tells the two
        // clickable views apart by id.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        // CircleImageView is the app's own view class, so the avatar view in the layout must be
        // that class for the cast to pass.
        target.ivAvatar = (CircleImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.tv_team_introduction, "field 'tvTeamIntroduction'");
        target.tvTeamIntroduction = (TextView) finder.castView(view, R.id.tv_team_introduction, "field 'tvTeamIntroduction'");
        view = finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'");
        target.llHeader = (LinearLayout) finder.castView(view, R.id.ll_header, "field 'llHeader'");
        view = finder.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
        target.llBtn = (LinearLayout) finder.castView(view, R.id.ll_btn, "field 'llBtn'");
        view = finder.findRequiredView(source, R.id.tv_advance, "field 'tvAdvance'");
        target.tvAdvance = (TextView) finder.castView(view, R.id.tv_advance, "field 'tvAdvance'");
        view = finder.findRequiredView(source, R.id.ll_release_advance, "field 'llReleaseAdvance'");
        target.llReleaseAdvance = (LinearLayout) finder.castView(view, R.id.ll_release_advance, "field 'llReleaseAdvance'");
        // btn_tb gets a click listener but no field, so unbind has nothing of it to clear.
        view = finder.findRequiredView(source, R.id.btn_tb, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(p0);
            }
          });
      }

  @Override public void unbind(
    T target
  ) {
    // Nulling the fields lets the views be released once the activity calls ButterKnife.unbind in
    // onDestroy.
    target.rightTitle = null;
    target.rightLl = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvMoney = null;
    target.tvTeamIntroduction = null;
    target.llHeader = null;
    target.llBtn = null;
    target.tvAdvance = null;
    target.llReleaseAdvance = null;
  }
}
