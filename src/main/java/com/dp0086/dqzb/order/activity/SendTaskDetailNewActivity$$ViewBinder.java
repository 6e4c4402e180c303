/*
 * Connects SendTaskDetailNewActivity's view fields to its inflated layout and later releases them.
 * bind looks up each view by resource id inside source, casts it to the type of the matching field
 * and stores it on target. For eight of the views it also attaches a debounced click listener that
 * passes the clicked view to target.onClick, and that method then branches on the view id. unbind
 * sets the fields back to null. bind can only run once the layout is in place, because every
 * lookup is a required one and fails when the id is missing.
 */
package com.dp0086.dqzb.order.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dp0086.dqzb.R;

public class SendTaskDetailNewActivity$$ViewBinder<T extends SendTaskDetailNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs all lookups in one pass, in the order the fields are declared, and stops at the first
   * missing or wrongly typed view. The description strings passed to each call only name the field
   * or method for that failure message. source is whatever the activity handed to
   * ButterKnife.bind, here the activity itself.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so after each assignment it points only at the view
    // being wired at that moment.
    View view;
    // findRequiredView fails with the given description when R.id.right_title is absent from the
    // layout set by setContentView, so an error names the field instead of leaving a null to crash
    // later.
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
    // castView converts the found View to the declared field type (TextView here); a layout whose
    // element has another class makes this cast fail, again reported with the field description.
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.right_ll, "field 'rightLl'");
    target.rightLl = finder.castView(view, R.id.right_ll, "field 'rightLl'");
    view = finder.findRequiredView(source, R.id.order_topbar_share, "field 'orderTopbarShare'");
    target.orderTopbarShare = finder.castView(view, R.id.order_topbar_share, "field 'orderTopbarShare'");
    view = finder.findRequiredView(source, R.id.order_topbar_collection, "field 'orderTopbarCollection'");
    target.orderTopbarCollection = finder.castView(view, R.id.order_topbar_collection, "field 'orderTopbarCollection'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.head_phone, "field 'headPhone'");
    target.headPhone = finder.castView(view, R.id.head_phone, "field 'headPhone'");
    view = finder.findRequiredView(source, R.id.ll_kefu_phone, "field 'llKefuPhone'");
    target.llKefuPhone = finder.castView(view, R.id.ll_kefu_phone, "field 'llKefuPhone'");
    view = finder.findRequiredView(source, R.id.conversation_title, "field 'conversationTitle'");
    target.conversationTitle = finder.castView(view, R.id.conversation_title, "field 'conversationTitle'");
    view = finder.findRequiredView(source, R.id.left_title, "field 'leftTitle'");
    target.leftTitle = finder.castView(view, R.id.left_title, "field 'leftTitle'");
    view = finder.findRequiredView(source, R.id.conversation_back, "field 'conversationBack'");
    target.conversationBack = finder.castView(view, R.id.conversation_back, "field 'conversationBack'");
    view = finder.findRequiredView(source, R.id.three_point, "field 'threePoint'");
    target.threePoint = finder.castView(view, R.id.three_point, "field 'threePoint'");
    view = finder.findRequiredView(source, R.id.right_fl, "field 'rightFl'");
    target.rightFl = finder.castView(view, R.id.right_fl, "field 'rightFl'");
    view = finder.findRequiredView(source, R.id.order_detail_new_iv_one, "field 'orderDetailNewIvOne'");
    target.orderDetailNewIvOne = finder.castView(view, R.id.order_detail_new_iv_one, "field 'orderDetailNewIvOne'");
    view = finder.findRequiredView(source, R.id.order_detail_new_tv_one, "field 'orderDetailNewTvOne'");
    target.orderDetailNewTvOne = finder.castView(view, R.id.order_detail_new_tv_one, "field 'orderDetailNewTvOne'");
    // The description names both a field and a method because this view is stored and also gets a
    // click handler. A missing view therefore breaks both.
    view = finder.findRequiredView(source, R.id.order_detail_new_kf, "field 'orderDetailNewKf' and method 'onClick'");
    target.orderDetailNewKf = finder.castView(view, R.id.order_detail_new_kf, "field 'orderDetailNewKf'");
    // The listener is attached to the view just looked up. It is not removed in unbind, so the
    // view keeps forwarding clicks to target after the fields are cleared.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // DebouncingOnClickListener handles one click and then ignores further clicks until it
        // re-enables itself on the main thread. Rapid double taps therefore reach doClick once.
        @Override public void doClick(
          View p0
        ) {
          // target is captured through the final parameter. onClick takes the order_detail_new_kf
          // branch, which checks the login flag and then dials the servicer phone number or opens
          // the login screen.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_one, "field 'orderDetailDescribeNewOne'");
    target.orderDetailDescribeNewOne = finder.castView(view, R.id.order_detail_describe_new_one, "field 'orderDetailDescribeNewOne'");
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_adress_tv, "field 'orderDetailDescribeNewAdressTv'");
    target.orderDetailDescribeNewAdressTv = finder.castView(view, R.id.order_detail_describe_new_adress_tv, "field 'orderDetailDescribeNewAdressTv'");
    // The map icon is a field and a click source; onClick hands the address text currently shown
    // in orderDetailDescribeNewAdressTv to Navigation.
    view = finder.findRequiredView(source, R.id.taskdescribe_map, "field 'taskdescribeMap' and method 'onClick'");
    target.taskdescribeMap = finder.castView(view, R.id.taskdescribe_map, "field 'taskdescribeMap'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Same forwarding as the other listeners; the branch is chosen in onClick purely by
          // view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_adress_ll, "field 'orderDetailDescribeNewAdressLl'");
    target.orderDetailDescribeNewAdressLl = finder.castView(view, R.id.order_detail_describe_new_adress_ll, "field 'orderDetailDescribeNewAdressLl'");
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_time, "field 'orderDetailDescribeNewTime'");
    target.orderDetailDescribeNewTime = finder.castView(view, R.id.order_detail_describe_new_time, "field 'orderDetailDescribeNewTime'");
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_identy, "field 'orderDetailDescribeNewIdenty'");
    target.orderDetailDescribeNewIdenty = finder.castView(view, R.id.order_detail_describe_new_identy, "field 'orderDetailDescribeNewIdenty'");
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_phone_tv, "field 'orderDetailDescribeNewPhoneTv'");
    target.orderDetailDescribeNewPhoneTv = finder.castView(view, R.id.order_detail_describe_new_phone_tv, "field 'orderDetailDescribeNewPhoneTv'");
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_phone_ll, "field 'orderDetailDescribeNewPhoneLl'");
    target.orderDetailDescribeNewPhoneLl = finder.castView(view, R.id.order_detail_describe_new_phone_ll, "field 'orderDetailDescribeNewPhoneLl'");
    // In onClick this id opens DkListActivity with the task's wid.
    view = finder.findRequiredView(source, R.id.order_detail_new_dk_jl, "field 'orderDetailNewDkJl' and method 'onClick'");
    target.orderDetailNewDkJl = finder.castView(view, R.id.order_detail_new_dk_jl, "field 'orderDetailNewDkJl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Forwarding only; getStat may hide this view for status "30", and a hidden view
          // receives no clicks.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_detail_customer_name, "field 'orderDetailCustomerName'");
    target.orderDetailCustomerName = finder.castView(view, R.id.order_detail_customer_name, "field 'orderDetailCustomerName'");
    view = finder.findRequiredView(source, R.id.order_detail_customer_new_phone, "field 'orderDetailCustomerNewPhone'");
    target.orderDetailCustomerNewPhone = finder.castView(view, R.id.order_detail_customer_new_phone, "field 'orderDetailCustomerNewPhone'");
    // This id dials jdPhoneNum, which stays empty until getResult fills it from the receiver
    // record.
    view = finder.findRequiredView(source, R.id.order_detail_customer_new_call, "field 'orderDetailCustomerNewCall' and method 'onClick'");
    target.orderDetailCustomerNewCall = finder.castView(view, R.id.order_detail_customer_new_call, "field 'orderDetailCustomerNewCall'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Forwarding only; the login check happens inside onClick, not here.
          target.onClick(p0);
        }
      });
    // In onClick this id starts ApplyDrawBackNew with type 0 and the wid.
    view = finder.findRequiredView(source, R.id.order_detail_new_tk, "field 'orderDetailNewTk' and method 'onClick'");
    target.orderDetailNewTk = finder.castView(view, R.id.order_detail_new_tk, "field 'orderDetailNewTk'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Forwarding only; getResult hides this view whenever a refund record exists.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_one, "field 'orderDetailPayNewTvOne'");
    target.orderDetailPayNewTvOne = finder.castView(view, R.id.order_detail_pay_new_tv_one, "field 'orderDetailPayNewTvOne'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_two, "field 'orderDetailPayNewTvTwo'");
    target.orderDetailPayNewTvTwo = finder.castView(view, R.id.order_detail_pay_new_tv_two, "field 'orderDetailPayNewTvTwo'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_three, "field 'orderDetailPayNewTvThree'");
    target.orderDetailPayNewTvThree = finder.castView(view, R.id.order_detail_pay_new_tv_three, "field 'orderDetailPayNewTvThree'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_four, "field 'orderDetailPayNewTvFour'");
    target.orderDetailPayNewTvFour = finder.castView(view, R.id.order_detail_pay_new_tv_four, "field 'orderDetailPayNewTvFour'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_five, "field 'orderDetailPayNewTvFive'");
    target.orderDetailPayNewTvFive = finder.castView(view, R.id.order_detail_pay_new_tv_five, "field 'orderDetailPayNewTvFive'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_six, "field 'orderDetailPayNewTvSix'");
    target.orderDetailPayNewTvSix = finder.castView(view, R.id.order_detail_pay_new_tv_six, "field 'orderDetailPayNewTvSix'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_serve, "field 'orderDetailPayNewTvServe'");
    target.orderDetailPayNewTvServe = finder.castView(view, R.id.order_detail_pay_new_tv_serve, "field 'orderDetailPayNewTvServe'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_eight, "field 'orderDetailPayNewTvEight'");
    target.orderDetailPayNewTvEight = finder.castView(view, R.id.order_detail_pay_new_tv_eight, "field 'orderDetailPayNewTvEight'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_nine, "field 'orderDetailPayNewTvNine'");
    target.orderDetailPayNewTvNine = finder.castView(view, R.id.order_detail_pay_new_tv_nine, "field 'orderDetailPayNewTvNine'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_tv_ten, "field 'orderDetailPayNewTvTen'");
    target.orderDetailPayNewTvTen = finder.castView(view, R.id.order_detail_pay_new_tv_ten, "field 'orderDetailPayNewTvTen'");
    view = finder.findRequiredView(source, R.id.order_detail_wcsm_new_time, "field 'orderDetailWcsmNewTime'");
    target.orderDetailWcsmNewTime = finder.castView(view, R.id.order_detail_wcsm_new_time, "field 'orderDetailWcsmNewTime'");
    view = finder.findRequiredView(source, R.id.order_detail_wcsm_new_stat, "field 'orderDetailWcsmNewStat'");
    target.orderDetailWcsmNewStat = finder.castView(view, R.id.order_detail_wcsm_new_stat, "field 'orderDetailWcsmNewStat'");
    // The ScrollView is cast like any other field, so the layout element for order_scroll must be
    // a ScrollView or subclass.
    view = finder.findRequiredView(source, R.id.order_scroll, "field 'orderScroll'");
    target.orderScroll = finder.castView(view, R.id.order_scroll, "field 'orderScroll'");
    // order_detail_one takes different labels from getStat, and onClick picks its action by
    // comparing the label text, not by state.
    view = finder.findRequiredView(source, R.id.order_detail_one, "field 'orderDetailOne' and method 'onClick'");
    target.orderDetailOne = finder.castView(view, R.id.order_detail_one, "field 'orderDetailOne'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Forwarding only; the label decides between the cancel-task and cancel-refund dialogs.
          target.onClick(p0);
        }
      });
    // order_detail_two is the main action button; its label, set by getStat, selects one of eight
    // branches in onClick.
    view = finder.findRequiredView(source, R.id.order_detail_two, "field 'orderDetailTwo' and method 'onClick'");
    target.orderDetailTwo = finder.castView(view, R.id.order_detail_two, "field 'orderDetailTwo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Forwarding only; labels with no matching case in onClick make a tap do nothing.
          target.onClick(p0);
        }
      });
    // castView infers the target type from the field, here the app's ClassifyGridView, so the
    // layout must use that class for the grid.
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_grid, "field 'orderDetailDescribeNewGrid'");
    target.orderDetailDescribeNewGrid = finder.castView(view, R.id.order_detail_describe_new_grid, "field 'orderDetailDescribeNewGrid'");
    // Second picture grid, filled from the completion record's pictures in getResult.
    view = finder.findRequiredView(source, R.id.order_detail_wcsm_new_grid, "field 'orderDetailWcsmNewGrid'");
    target.orderDetailWcsmNewGrid = finder.castView(view, R.id.order_detail_wcsm_new_grid, "field 'orderDetailWcsmNewGrid'");
    view = finder.findRequiredView(source, R.id.order_detail_new_ll, "field 'orderDetailNewLl'");
    target.orderDetailNewLl = finder.castView(view, R.id.order_detail_new_ll, "field 'orderDetailNewLl'");
    view = finder.findRequiredView(source, R.id.order_detail_customer, "field 'orderDetailCustomer'");
    target.orderDetailCustomer = finder.castView(view, R.id.order_detail_customer, "field 'orderDetailCustomer'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_ll_two, "field 'orderDetailPayNewLlTwo'");
    target.orderDetailPayNewLlTwo = finder.castView(view, R.id.order_detail_pay_new_ll_two, "field 'orderDetailPayNewLlTwo'");
    view = finder.findRequiredView(source, R.id.top_2, "field 'top2'");
    target.top2 = finder.castView(view, R.id.top_2, "field 'top2'");
    view = finder.findRequiredView(source, R.id.order_detail_wcsm_new_line, "field 'orderDetailWcsmNewLine'");
    target.orderDetailWcsmNewLine = finder.castView(view, R.id.order_detail_wcsm_new_line, "field 'orderDetailWcsmNewLine'");
    view = finder.findRequiredView(source, R.id.order_detail_new, "field 'orderDetailNew'");
    target.orderDetailNew = finder.castView(view, R.id.order_detail_new, "field 'orderDetailNew'");
    view = finder.findRequiredView(source, R.id.order_detail_customer_pic, "field 'orderDetailCustomerPic'");
    target.orderDetailCustomerPic = finder.castView(view, R.id.order_detail_customer_pic, "field 'orderDetailCustomerPic'");
    view = finder.findRequiredView(source, R.id.order_detail_tk_new_stat, "field 'orderDetailTkNewStat'");
    target.orderDetailTkNewStat = finder.castView(view, R.id.order_detail_tk_new_stat, "field 'orderDetailTkNewStat'");
    view = finder.findRequiredView(source, R.id.order_detail_tk_new_desc, "field 'orderDetailTkNewDesc'");
    target.orderDetailTkNewDesc = finder.castView(view, R.id.order_detail_tk_new_desc, "field 'orderDetailTkNewDesc'");
    view = finder.findRequiredView(source, R.id.order_detail_tk_new_line, "field 'orderDetailTkNewLine'");
    target.orderDetailTkNewLine = finder.castView(view, R.id.order_detail_tk_new_line, "field 'orderDetailTkNewLine'");
    view = finder.findRequiredView(source, R.id.order_detail_tk_new_tv_one, "field 'orderDetailTkNewTvOne'");
    target.orderDetailTkNewTvOne = finder.castView(view, R.id.order_detail_tk_new_tv_one, "field 'orderDetailTkNewTvOne'");
    view = finder.findRequiredView(source, R.id.order_detail_tk_new_tv_two, "field 'orderDetailTkNewTvTwo'");
    target.orderDetailTkNewTvTwo = finder.castView(view, R.id.order_detail_tk_new_tv_two, "field 'orderDetailTkNewTvTwo'");
    view = finder.findRequiredView(source, R.id.order_detail_tk_new_line_one, "field 'orderDetailTkNewLineOne'");
    target.orderDetailTkNewLineOne = finder.castView(view, R.id.order_detail_tk_new_line_one, "field 'orderDetailTkNewLineOne'");
    view = finder.findRequiredView(source, R.id.order_detail_tk_new_tv_three, "field 'orderDetailTkNewTvThree'");
    target.orderDetailTkNewTvThree = finder.castView(view, R.id.order_detail_tk_new_tv_three, "field 'orderDetailTkNewTvThree'");
    view = finder.findRequiredView(source, R.id.order_detail_tk_new_line_two, "field 'orderDetailTkNewLineTwo'");
    target.orderDetailTkNewLineTwo = finder.castView(view, R.id.order_detail_tk_new_line_two, "field 'orderDetailTkNewLineTwo'");
    view = finder.findRequiredView(source, R.id.order_detail_sf_money, "field 'orderDetailSfMoney'");
    target.orderDetailSfMoney = finder.castView(view, R.id.order_detail_sf_money, "field 'orderDetailSfMoney'");
    view = finder.findRequiredView(source, R.id.order_detail_sf_line, "field 'orderDetailSfLine'");
    target.orderDetailSfLine = finder.castView(view, R.id.order_detail_sf_line, "field 'orderDetailSfLine'");
    // The field name keeps the underscores of the resource id; the description string uses that
    // name as is.
    view = finder.findRequiredView(source, R.id.order_detail_new_kf_tv, "field 'order_detail_new_kf_tv'");
    target.order_detail_new_kf_tv = finder.castView(view, R.id.order_detail_new_kf_tv, "field 'order_detail_new_kf_tv'");
    // This view has only a click binding and no field, so there is nothing to store and nothing
    // for unbind to clear.
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_phone_iv, "method 'onClick'");
    // The forwarded click reaches onClick's customer-phone branch, which dials dePhoneNum after
    // the login check.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the view references on target so the fields no longer point at the old views. Listeners
   * set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order bind assigned them; order_detail_describe_new_phone_iv
    // has no field and so no entry here.
    target.rightTitle = null;
    target.rightLl = null;
    target.orderTopbarShare = null;
    target.orderTopbarCollection = null;
    target.rightImage = null;
    target.headPhone = null;
    target.llKefuPhone = null;
    target.conversationTitle = null;
    target.leftTitle = null;
    target.conversationBack = null;
    target.threePoint = null;
    target.rightFl = null;
    target.orderDetailNewIvOne = null;
    target.orderDetailNewTvOne = null;
    target.orderDetailNewKf = null;
    target.orderDetailDescribeNewOne = null;
    target.orderDetailDescribeNewAdressTv = null;
    target.taskdescribeMap = null;
    target.orderDetailDescribeNewAdressLl = null;
    target.orderDetailDescribeNewTime = null;
    target.orderDetailDescribeNewIdenty = null;
    target.orderDetailDescribeNewPhoneTv = null;
    target.orderDetailDescribeNewPhoneLl = null;
    target.orderDetailNewDkJl = null;
    target.orderDetailCustomerName = null;
    target.orderDetailCustomerNewPhone = null;
    target.orderDetailCustomerNewCall = null;
    target.orderDetailNewTk = null;
    target.orderDetailPayNewTvOne = null;
    target.orderDetailPayNewTvTwo = null;
    target.orderDetailPayNewTvThree = null;
    target.orderDetailPayNewTvFour = null;
    target.orderDetailPayNewTvFive = null;
    target.orderDetailPayNewTvSix = null;
    target.orderDetailPayNewTvServe = null;
    target.orderDetailPayNewTvEight = null;
    target.orderDetailPayNewTvNine = null;
    target.orderDetailPayNewTvTen = null;
    target.orderDetailWcsmNewTime = null;
    target.orderDetailWcsmNewStat = null;
    target.orderScroll = null;
    target.orderDetailOne = null;
    target.orderDetailTwo = null;
    target.orderDetailDescribeNewGrid = null;
    target.orderDetailWcsmNewGrid = null;
    target.orderDetailNewLl = null;
    target.orderDetailCustomer = null;
    target.orderDetailPayNewLlTwo = null;
    target.top2 = null;
    target.orderDetailWcsmNewLine = null;
    target.orderDetailNew = null;
    target.orderDetailCustomerPic = null;
    target.orderDetailTkNewStat = null;
    target.orderDetailTkNewDesc = null;
    target.orderDetailTkNewLine = null;
    target.orderDetailTkNewTvOne = null;
    target.orderDetailTkNewTvTwo = null;
    target.orderDetailTkNewLineOne = null;
    target.orderDetailTkNewTvThree = null;
    target.orderDetailTkNewLineTwo = null;
    target.orderDetailSfMoney = null;
    target.orderDetailSfLine = null;
    // Last field; after unbind any activity code that touches these fields sees null.
    target.order_detail_new_kf_tv = null;
  }
}
