/*
 * Connects the views of the task detail layout to fields of ReceiverTaskDetailNewActivity and
 * wires its click handling, following the ButterKnife ViewBinder contract. bind looks up each
 * required view by resource id in the given source, casts it to the declared type of the field it
 * fills and stores it on the target. For eight of those views it also installs a debouncing
 * listener that forwards the click to the target's single onClick(View), which branches on the
 * view id. unbind reverses bind by setting back to null every field that bind assigned, so bind
 * has to run before any of these fields are read.
 */
package com.dp0086.dqzb.order.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.util.CircleImageView;

/**
 * The type parameter lets this binder serve ReceiverTaskDetailNewActivity or any subclass of it.
 * ButterKnife finds this class by appending the $$ViewBinder suffix to the target's class name, so
 * the class name and package must stay in step with the activity.
 */
public class ReceiverTaskDetailNewActivity$$ViewBinder<T extends ReceiverTaskDetailNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides what kind of object source is and performs the id lookups inside it; when the
   * activity calls ButterKnife.bind(this), the activity is both target and source. Every lookup
   * uses findRequiredView, so the layout must contain each id; a missing id aborts the whole bind
   * with an exception whose message includes the description string of that lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each lookup overwrites it, so a listener has to
    // be attached immediately after its own lookup and before the next findRequiredView call
    // replaces the reference.
    View view;
    // The third argument only describes the binding in an error message when the id is absent. It
    // names the field being filled, not the id, so it should be updated if the field is renamed.
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
    // castView casts to the type of the field on the left, here a TextView, inferred through the
    // generic target type. If the layout declares a different widget class under this id, the
    // failure surfaces here at bind time instead of at the first use of the field.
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
    view = finder.findRequiredView(source, R.id.top_2, "field 'top2'");
    target.top2 = finder.castView(view, R.id.top_2, "field 'top2'");
    // The description mentions both the field and the method because this id also appears in the
    // activity's @OnClick list. The same view object is stored in the field and then receives the
    // listener below, before view is reassigned.
    view = finder.findRequiredView(source, R.id.order_detail_new_kf, "field 'orderDetailNewKf' and method 'onClick'");
    target.orderDetailNewKf = finder.castView(view, R.id.order_detail_new_kf, "field 'orderDetailNewKf'");
    // DebouncingOnClickListener drops further clicks that arrive before the first one has finished
    // being dispatched. A quick double tap therefore cannot open two copies of a screen or queue
    // two requests from the same action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this binder calls the same target.onClick, and the activity tells the
        // sources apart with v.getId(). A new clickable id therefore needs a listener here and a
        // matching case in the activity's switch.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_one, "field 'orderDetailDescribeNewOne'");
    target.orderDetailDescribeNewOne = finder.castView(view, R.id.order_detail_describe_new_one, "field 'orderDetailDescribeNewOne'");
    // Cast to ClassifyGridView, the grid class that getResult fills with an ImageGridViewAdapter
    // when the task description carries pictures. The completion grid bound further down uses the
    // same class.
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_grid, "field 'orderDetailDescribeNewGrid'");
    target.orderDetailDescribeNewGrid = finder.castView(view, R.id.order_detail_describe_new_grid, "field 'orderDetailDescribeNewGrid'");
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_adress_tv, "field 'orderDetailDescribeNewAdressTv'");
    target.orderDetailDescribeNewAdressTv = finder.castView(view, R.id.order_detail_describe_new_adress_tv, "field 'orderDetailDescribeNewAdressTv'");
    // The map icon is clickable. Its case in onClick reads the text of
    // orderDetailDescribeNewAdressTv, which is bound just above and filled with the task address
    // by getResult.
    view = finder.findRequiredView(source, R.id.taskdescribe_map, "field 'taskdescribeMap' and method 'onClick'");
    target.taskdescribeMap = finder.castView(view, R.id.taskdescribe_map, "field 'taskdescribeMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // This text view gets a listener even though onCreate sets it to View.GONE right after
    // binding. A view that is gone receives no touches, so its case in onClick can only run if
    // something makes it visible again.
    view = finder.findRequiredView(source, R.id.order_detail_new_dk_jl, "field 'orderDetailNewDkJl' and method 'onClick'");
    target.orderDetailNewDkJl = finder.castView(view, R.id.order_detail_new_dk_jl, "field 'orderDetailNewDkJl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_detail_customer_name, "field 'orderDetailCustomerName'");
    target.orderDetailCustomerName = finder.castView(view, R.id.order_detail_customer_name, "field 'orderDetailCustomerName'");
    view = finder.findRequiredView(source, R.id.order_detail_customer_new_phone, "field 'orderDetailCustomerNewPhone'");
    target.orderDetailCustomerNewPhone = finder.castView(view, R.id.order_detail_customer_new_phone, "field 'orderDetailCustomerNewPhone'");
    // Call button for the poster's contact row. Before anything is dialed, its case in onClick
    // checks the stored login flag and that fdPhoneNum has been filled from a detail reply.
    view = finder.findRequiredView(source, R.id.order_detail_customer_new_call, "field 'orderDetailCustomerNewCall' and method 'onClick'");
    target.orderDetailCustomerNewCall = finder.castView(view, R.id.order_detail_customer_new_call, "field 'orderDetailCustomerNewCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_detail_customer, "field 'orderDetailCustomer'");
    target.orderDetailCustomer = finder.castView(view, R.id.order_detail_customer, "field 'orderDetailCustomer'");
    // orderDetailNewTk is a TextView whose visibility and label are set by getStat. Its click
    // opens the extra-fee form with type 1, and the result of that screen triggers a reload.
    view = finder.findRequiredView(source, R.id.order_detail_new_tk, "field 'orderDetailNewTk' and method 'onClick'");
    target.orderDetailNewTk = finder.castView(view, R.id.order_detail_new_tk, "field 'orderDetailNewTk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.order_detail_pay_new_ll_two, "field 'orderDetailPayNewLlTwo'");
    target.orderDetailPayNewLlTwo = finder.castView(view, R.id.order_detail_pay_new_ll_two, "field 'orderDetailPayNewLlTwo'");
    view = finder.findRequiredView(source, R.id.order_detail_wcsm_new_time, "field 'orderDetailWcsmNewTime'");
    target.orderDetailWcsmNewTime = finder.castView(view, R.id.order_detail_wcsm_new_time, "field 'orderDetailWcsmNewTime'");
    view = finder.findRequiredView(source, R.id.order_detail_wcsm_new_stat, "field 'orderDetailWcsmNewStat'");
    target.orderDetailWcsmNewStat = finder.castView(view, R.id.order_detail_wcsm_new_stat, "field 'orderDetailWcsmNewStat'");
    view = finder.findRequiredView(source, R.id.order_detail_wcsm_new_grid, "field 'orderDetailWcsmNewGrid'");
    target.orderDetailWcsmNewGrid = finder.castView(view, R.id.order_detail_wcsm_new_grid, "field 'orderDetailWcsmNewGrid'");
    view = finder.findRequiredView(source, R.id.order_detail_wcsm_new_line, "field 'orderDetailWcsmNewLine'");
    target.orderDetailWcsmNewLine = finder.castView(view, R.id.order_detail_wcsm_new_line, "field 'orderDetailWcsmNewLine'");
    view = finder.findRequiredView(source, R.id.order_detail_new_ll, "field 'orderDetailNewLl'");
    target.orderDetailNewLl = finder.castView(view, R.id.order_detail_new_ll, "field 'orderDetailNewLl'");
    view = finder.findRequiredView(source, R.id.order_scroll, "field 'orderScroll'");
    target.orderScroll = finder.castView(view, R.id.order_scroll, "field 'orderScroll'");
    // orderDetailOne and orderDetailTwo are the two action buttons, and their listeners are
    // identical. onClick chooses the action from each button's current text, which getStat writes
    // according to the task status, rather than from a separate state field.
    view = finder.findRequiredView(source, R.id.order_detail_one, "field 'orderDetailOne' and method 'onClick'");
    target.orderDetailOne = finder.castView(view, R.id.order_detail_one, "field 'orderDetailOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_detail_two, "field 'orderDetailTwo' and method 'onClick'");
    target.orderDetailTwo = finder.castView(view, R.id.order_detail_two, "field 'orderDetailTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the bound views are plain fields without listeners, with the single exception
    // of the phone icon bound two steps below.
    view = finder.findRequiredView(source, R.id.order_detail_new, "field 'orderDetailNew'");
    target.orderDetailNew = finder.castView(view, R.id.order_detail_new, "field 'orderDetailNew'");
    // The customer picture is cast to CircleImageView. getResult loads the poster's head image
    // into it through ImageLoader whenever the reply contains the poster block.
    view = finder.findRequiredView(source, R.id.order_detail_customer_pic, "field 'orderDetailCustomerPic'");
    target.orderDetailCustomerPic = finder.castView(view, R.id.order_detail_customer_pic, "field 'orderDetailCustomerPic'");
    // This field keeps the underscores of its layout id. The description string follows the field
    // name exactly as written, not a camel-case form of it.
    view = finder.findRequiredView(source, R.id.order_detail_describe_new_phone_iv, "field 'order_detail_describe_new_phone_iv' and method 'onClick'");
    target.order_detail_describe_new_phone_iv = finder.castView(view, R.id.order_detail_describe_new_phone_iv, "field 'order_detail_describe_new_phone_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // order_detail_new_bj and order_detail_new_dk_jl_name are labels that the activity rewrites at
    // runtime: the first in getStat for statuses 11 and 20, the second once in onCreate.
    view = finder.findRequiredView(source, R.id.order_detail_new_bj, "field 'order_detail_new_bj'");
    target.order_detail_new_bj = finder.castView(view, R.id.order_detail_new_bj, "field 'order_detail_new_bj'");
    view = finder.findRequiredView(source, R.id.order_detail_new_dk_jl_name, "field 'order_detail_new_dk_jl_name'");
    target.order_detail_new_dk_jl_name = finder.castView(view, R.id.order_detail_new_dk_jl_name, "field 'order_detail_new_dk_jl_name'");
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
    // The orderDetailSf views and the orderDetailTk views above are filled by getResult and
    // getStat only when the task reaches status 60 or 70. Their visibility is also toggled there.
    view = finder.findRequiredView(source, R.id.order_detail_sf_money, "field 'orderDetailSfMoney'");
    target.orderDetailSfMoney = finder.castView(view, R.id.order_detail_sf_money, "field 'orderDetailSfMoney'");
    view = finder.findRequiredView(source, R.id.order_detail_sf_line, "field 'orderDetailSfLine'");
    target.orderDetailSfLine = finder.castView(view, R.id.order_detail_sf_line, "field 'orderDetailSfLine'");
    view = finder.findRequiredView(source, R.id.order_detail_sf_tv, "field 'orderDetailSfTv'");
    target.orderDetailSfTv = finder.castView(view, R.id.order_detail_sf_tv, "field 'orderDetailSfTv'");
    view = finder.findRequiredView(source, R.id.order_detail_sf_tv_two, "field 'orderDetailSfTvTwo'");
    target.orderDetailSfTvTwo = finder.castView(view, R.id.order_detail_sf_tv_two, "field 'orderDetailSfTvTwo'");
  }

  /**
   * Reached through ButterKnife.unbind for the same target. It clears the fields in the same order
   * bind filled them, so the activity stops referencing the view tree once the views are no longer
   * needed.
   */
  @Override public void unbind(T target) {
    // A field added to the activity with @Bind needs three matching changes: a lookup in bind, a
    // cast to its type, and a null assignment in this list. Otherwise it keeps a view reference
    // after unbind.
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
    target.top2 = null;
    target.orderDetailNewKf = null;
    target.orderDetailDescribeNewOne = null;
    target.orderDetailDescribeNewGrid = null;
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
    target.orderDetailCustomer = null;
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
    target.orderDetailPayNewLlTwo = null;
    target.orderDetailWcsmNewTime = null;
    target.orderDetailWcsmNewStat = null;
    target.orderDetailWcsmNewGrid = null;
    target.orderDetailWcsmNewLine = null;
    target.orderDetailNewLl = null;
    target.orderScroll = null;
    target.orderDetailOne = null;
    target.orderDetailTwo = null;
    target.orderDetailNew = null;
    target.orderDetailCustomerPic = null;
    target.order_detail_describe_new_phone_iv = null;
    target.order_detail_new_bj = null;
    target.order_detail_new_dk_jl_name = null;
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
    target.orderDetailSfTv = null;
    target.orderDetailSfTvTwo = null;
  }
}
