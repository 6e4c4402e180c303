/*
 * Wires a MyVipDetailActivity to its layout: bind looks up fifteen required views by id, casts
 * each to the type of the matching field on the target, and sends clicks on four of them to the
 * target's single onClick method. unbind clears the same fifteen fields so the activity no longer
 * holds view references. bind must run after the layout is set, because every lookup is required
 * and throws if its id is not found in the source.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class MyVipDetailActivity$$ViewBinder<T extends com.dp0086.dqzb.my.activity.MyVipDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each click listener is attached right after its
    // cast and before the local is reassigned to the next view.
    View view;
    // The quoted description is used only to build the error message when the view cannot be found
    // or cast.
    view = finder.findRequiredView(source, R.id.my_vip_img, "field 'myVipImg'");
    target.myVipImg = finder.castView(view, R.id.my_vip_img, "field 'myVipImg'");
    view = finder.findRequiredView(source, R.id.my_head_img, "field 'myHeadImg'");
    target.myHeadImg = finder.castView(view, R.id.my_head_img, "field 'myHeadImg'");
    view = finder.findRequiredView(source, R.id.my_vip_tv, "field 'myVipTv'");
    target.myVipTv = finder.castView(view, R.id.my_vip_tv, "field 'myVipTv'");
    view = finder.findRequiredView(source, R.id.my_vip_tip, "field 'myVipTip'");
    target.myVipTip = finder.castView(view, R.id.my_vip_tip, "field 'myVipTip'");
    // The description names both the field and onClick, so a missing view reports both of the
    // bindings that need it.
    view = finder.findRequiredView(source, R.id.my_vip_dredge, "field 'myVipDredge' and method 'onClick'");
    target.myVipDredge = finder.castView(view, R.id.my_vip_dredge, "field 'myVipDredge'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // handled, so a fast double tap calls target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as above: the button becomes a field and also forwards clicks to the shared
    // onClick, which tells the controls apart by view id.
    view = finder.findRequiredView(source, R.id.my_vip_btn, "field 'myVipBtn' and method 'onClick'");
    target.myVipBtn = finder.castView(view, R.id.my_vip_btn, "field 'myVipBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vip_privilege_tv, "field 'vipPrivilegeTv'");
    target.vipPrivilegeTv = finder.castView(view, R.id.vip_privilege_tv, "field 'vipPrivilegeTv'");
    view = finder.findRequiredView(source, R.id.vip_privilege_line, "field 'vipPrivilegeLine'");
    // The field is typed as plain View, so the found view is assigned directly without a cast.
    target.vipPrivilegeLine = view;
    // The tab container is both stored and made clickable; its clicks switch the list to the first
    // tab.
    view = finder.findRequiredView(source, R.id.vip_privilege_ll, "field 'vipPrivilegeLl' and method 'onClick'");
    target.vipPrivilegeLl = finder.castView(view, R.id.vip_privilege_ll, "field 'vipPrivilegeLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.privilege_detail_tv, "field 'privilegeDetailTv'");
    target.privilegeDetailTv = finder.castView(view, R.id.privilege_detail_tv, "field 'privilegeDetailTv'");
    view = finder.findRequiredView(source, R.id.privilege_detail_line, "field 'privilegeDetailLine'");
    target.privilegeDetailLine = view;
    // Second tab container; clicks reach the same onClick and switch the list to the detail
    // entries.
    view = finder.findRequiredView(source, R.id.privilege_detail_ll, "field 'privilegeDetailLl' and method 'onClick'");
    target.privilegeDetailLl = finder.castView(view, R.id.privilege_detail_ll, "field 'privilegeDetailLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.privilege_explain_lv, "field 'privilegeExplainLv'");
    target.privilegeExplainLv = finder.castView(view, R.id.privilege_explain_lv, "field 'privilegeExplainLv'");
    view = finder.findRequiredView(source, R.id.my_scrollview, "field 'myScrollview'");
    target.myScrollview = finder.castView(view, R.id.my_scrollview, "field 'myScrollview'");
    view = finder.findRequiredView(source, R.id.my_vip_ll, "field 'myVipLl'");
    target.myVipLl = finder.castView(view, R.id.my_vip_ll, "field 'myVipLl'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is nulled here; listeners set in bind stay on the views themselves,
    // and only the target's references are dropped.
    target.myVipImg = null;
    target.myHeadImg = null;
    target.myVipTv = null;
    target.myVipTip = null;
    target.myVipDredge = null;
    target.myVipBtn = null;
    target.vipPrivilegeTv = null;
    target.vipPrivilegeLine = null;
    target.vipPrivilegeLl = null;
    target.privilegeDetailTv = null;
    target.privilegeDetailLine = null;
    target.privilegeDetailLl = null;
    target.privilegeExplainLv = null;
    target.myScrollview = null;
    target.myVipLl = null;
  }
}
