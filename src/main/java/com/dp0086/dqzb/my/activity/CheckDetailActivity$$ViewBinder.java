/*
 * Looks up each of the detail screen's widgets by resource id and stores it in the matching field
 * of a CheckDetailActivity, then clears those fields again on unbind. bind must run after the
 * layout holding these ids has been set, because every lookup is required and fails when a view is
 * absent. unbind sets to null exactly the fields that bind fills, so the two methods must be
 * changed together when a view is added or removed.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

/**
 * Generic over T so the same binder also serves any subclass of CheckDetailActivity; it writes the
 * target's fields directly, so those fields must stay visible to this package.
 */
public class CheckDetailActivity$$ViewBinder<T extends CheckDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides where ids are looked up in source; for an activity that is its window
   * content. Each pair of calls fetches one view and then casts it to the field's declared type,
   * and the quoted text names the field in the error raised if the view is missing or of the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkdtail_money, "field 'checkdtailMoney'");
    target.checkdtailMoney = finder.castView(view, R.id.checkdtail_money, "field 'checkdtailMoney'");
    view = finder.findRequiredView(source, R.id.checkdtail_zhifu_status, "field 'checkdtailZhifuStatus'");
    target.checkdtailZhifuStatus = finder.castView(view, R.id.checkdtail_zhifu_status, "field 'checkdtailZhifuStatus'");
    view = finder.findRequiredView(source, R.id.ll_withdraw_complete, "field 'llWithdrawComplete'");
    target.llWithdrawComplete = finder.castView(view, R.id.ll_withdraw_complete, "field 'llWithdrawComplete'");
    view = finder.findRequiredView(source, R.id.checkdetail_check_status, "field 'checkdetailCheckStatus'");
    target.checkdetailCheckStatus = finder.castView(view, R.id.checkdetail_check_status, "field 'checkdetailCheckStatus'");
    view = finder.findRequiredView(source, R.id.checkdetail_fail_reason, "field 'checkdetailFailReason'");
    target.checkdetailFailReason = finder.castView(view, R.id.checkdetail_fail_reason, "field 'checkdetailFailReason'");
    // The pay-failure block is bound like the others; the activity only reveals it when a loaded
    // record reports a failure status.
    view = finder.findRequiredView(source, R.id.checkdetail_ll_payfail, "field 'checkdetailLlPayfail'");
    target.checkdetailLlPayfail = finder.castView(view, R.id.checkdetail_ll_payfail, "field 'checkdetailLlPayfail'");
    view = finder.findRequiredView(source, R.id.checkdetail_trade_style, "field 'checkdetailTradeStyle'");
    target.checkdetailTradeStyle = finder.castView(view, R.id.checkdetail_trade_style, "field 'checkdetailTradeStyle'");
    view = finder.findRequiredView(source, R.id.checkdetail_trade_leixing, "field 'checkdetailTradeLeixing'");
    target.checkdetailTradeLeixing = finder.castView(view, R.id.checkdetail_trade_leixing, "field 'checkdetailTradeLeixing'");
    view = finder.findRequiredView(source, R.id.checkdetail_trade_time, "field 'checkdetailTradeTime'");
    target.checkdetailTradeTime = finder.castView(view, R.id.checkdetail_trade_time, "field 'checkdetailTradeTime'");
    view = finder.findRequiredView(source, R.id.checkdetail_fukuangfang, "field 'checkdetailFukuangfang'");
    target.checkdetailFukuangfang = finder.castView(view, R.id.checkdetail_fukuangfang, "field 'checkdetailFukuangfang'");
    view = finder.findRequiredView(source, R.id.checkdetail_check_number, "field 'checkdetailCheckNumber'");
    target.checkdetailCheckNumber = finder.castView(view, R.id.checkdetail_check_number, "field 'checkdetailCheckNumber'");
    view = finder.findRequiredView(source, R.id.apply_start, "field 'applyStart'");
    target.applyStart = finder.castView(view, R.id.apply_start, "field 'applyStart'");
    // The connecting-line views are declared as plain View, so no cast is needed and the found
    // view is stored as is.
    view = finder.findRequiredView(source, R.id.apply_start_line, "field 'applyStartLine'");
    target.applyStartLine = view;
    view = finder.findRequiredView(source, R.id.apply_center, "field 'applyCenter'");
    target.applyCenter = finder.castView(view, R.id.apply_center, "field 'applyCenter'");
    view = finder.findRequiredView(source, R.id.apply_center_line, "field 'applyCenterLine'");
    target.applyCenterLine = view;
    view = finder.findRequiredView(source, R.id.apply_finish, "field 'applyFinish'");
    target.applyFinish = finder.castView(view, R.id.apply_finish, "field 'applyFinish'");
    view = finder.findRequiredView(source, R.id.apply_start_iv, "field 'applyStartIv'");
    target.applyStartIv = finder.castView(view, R.id.apply_start_iv, "field 'applyStartIv'");
    view = finder.findRequiredView(source, R.id.apply_star_ll, "field 'applyStarLl'");
    target.applyStarLl = finder.castView(view, R.id.apply_star_ll, "field 'applyStarLl'");
    view = finder.findRequiredView(source, R.id.apply_center_iv, "field 'applyCenterIv'");
    target.applyCenterIv = finder.castView(view, R.id.apply_center_iv, "field 'applyCenterIv'");
    view = finder.findRequiredView(source, R.id.apply_center_ll, "field 'applyCenterLl'");
    target.applyCenterLl = finder.castView(view, R.id.apply_center_ll, "field 'applyCenterLl'");
    view = finder.findRequiredView(source, R.id.apply_finish_iv, "field 'applyFinishIv'");
    target.applyFinishIv = finder.castView(view, R.id.apply_finish_iv, "field 'applyFinishIv'");
    view = finder.findRequiredView(source, R.id.apply_finish_ll, "field 'applyFinishLl'");
    target.applyFinishLl = finder.castView(view, R.id.apply_finish_ll, "field 'applyFinishLl'");
    view = finder.findRequiredView(source, R.id.checkdetail_payPeople, "field 'checkdetailPayPeople'");
    target.checkdetailPayPeople = finder.castView(view, R.id.checkdetail_payPeople, "field 'checkdetailPayPeople'");
    // A view added to the activity needs both a pair of lines here and a matching null in unbind.
    view = finder.findRequiredView(source, R.id.back_money, "field 'backMoney'");
    target.backMoney = finder.castView(view, R.id.back_money, "field 'backMoney'");
  }

  /**
   * Drops the references that bind stored, so the target no longer keeps the old view hierarchy
   * reachable; the views themselves are not changed. A field set in bind but left out here would
   * stay populated after unbind.
   */
  @Override public void unbind(T target) {
    target.checkdtailMoney = null;
    target.checkdtailZhifuStatus = null;
    target.llWithdrawComplete = null;
    target.checkdetailCheckStatus = null;
    target.checkdetailFailReason = null;
    target.checkdetailLlPayfail = null;
    target.checkdetailTradeStyle = null;
    target.checkdetailTradeLeixing = null;
    target.checkdetailTradeTime = null;
    target.checkdetailFukuangfang = null;
    target.checkdetailCheckNumber = null;
    target.applyStart = null;
    target.applyStartLine = null;
    target.applyCenter = null;
    target.applyCenterLine = null;
    target.applyFinish = null;
    target.applyStartIv = null;
    target.applyStarLl = null;
    target.applyCenterIv = null;
    target.applyCenterLl = null;
    target.applyFinishIv = null;
    target.applyFinishLl = null;
    target.checkdetailPayPeople = null;
    target.backMoney = null;
  }
}
