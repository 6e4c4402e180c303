/*
 * Wires the task-menu fragment's views to its fields and click handling. bind looks up each view
 * by id in the source hierarchy and casts it into the matching MyOrdersFragment field. For the
 * fourteen clickable views it also attaches a debounced listener that forwards to the fragment's
 * single onClick. unbind later nulls the same eighteen fields. The fragment calls these through
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, so bind must run
 * before any field is read, and the fields stay null after unbind until the next bind.
 */
package com.dp0086.dqzb.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

/**
 * ButterKnife.bind finds this class by adding $$ViewBinder to the target's class name, so its name
 * and package must stay aligned with MyOrdersFragment. T is bounded to that fragment so the field
 * writes below compile against its package-private fields.
 */
public class MyOrdersFragment$$ViewBinder<T extends MyOrdersFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. findRequiredView fails with an exception naming the
   * quoted field or method when the id is absent from the source. castView fails the same way when
   * the found view is not of the field's type, so a layout change breaks binding at once rather
   * than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.My_enginee_cooperation, "field 'MyEngineeCooperation' and method 'onClick'");
    target.MyEngineeCooperation = finder.castView(view, R.id.My_enginee_cooperation, "field 'MyEngineeCooperation'");
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread. A rapid double tap, even across two different buttons here,
    // therefore reaches onClick once and starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.My_production_mission, "field 'MyProductionMission' and method 'onClick'");
    target.MyProductionMission = finder.castView(view, R.id.My_production_mission, "field 'MyProductionMission'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Image views like this one are only assigned, with no listener, because the fragment's
    // OnClick list leaves them out.
    view = finder.findRequiredView(source, R.id.My_publish_img, "field 'MyPublishImg'");
    target.MyPublishImg = finder.castView(view, R.id.My_publish_img, "field 'MyPublishImg'");
    view = finder.findRequiredView(source, R.id.My_publish, "field 'MyPublish' and method 'onClick'");
    target.MyPublish = finder.castView(view, R.id.My_publish, "field 'MyPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.My_reply_img, "field 'MyReplyImg'");
    target.MyReplyImg = finder.castView(view, R.id.My_reply_img, "field 'MyReplyImg'");
    view = finder.findRequiredView(source, R.id.My_reply, "field 'MyReply' and method 'onClick'");
    target.MyReply = finder.castView(view, R.id.My_reply, "field 'MyReply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row itself and the order_wait_send icon both end in the fragment's flag 0 case, so
    // either one opens the sent-task list on its first tab.
    view = finder.findRequiredView(source, R.id.rltMySend, "field 'rltMySend' and method 'onClick'");
    target.rltMySend = finder.castView(view, R.id.rltMySend, "field 'rltMySend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_wait_send, "field 'orderWaitSend' and method 'onClick'");
    target.orderWaitSend = finder.castView(view, R.id.order_wait_send, "field 'orderWaitSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_doing_send, "field 'orderDoingSend' and method 'onClick'");
    target.orderDoingSend = finder.castView(view, R.id.order_doing_send, "field 'orderDoingSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_comit_send, "field 'orderComitSend' and method 'onClick'");
    target.orderComitSend = finder.castView(view, R.id.order_comit_send, "field 'orderComitSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_later_send, "field 'orderLaterSend' and method 'onClick'");
    target.orderLaterSend = finder.castView(view, R.id.order_later_send, "field 'orderLaterSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The receive row mirrors the send row: it and the four order_*_recever icons forward to
    // onClick, which opens MyReceiveTaskActivity with flags 0 to 3.
    view = finder.findRequiredView(source, R.id.rltMyRecever, "field 'rltMyRecever' and method 'onClick'");
    target.rltMyRecever = finder.castView(view, R.id.rltMyRecever, "field 'rltMyRecever'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_wait_recever, "field 'orderWaitRecever' and method 'onClick'");
    target.orderWaitRecever = finder.castView(view, R.id.order_wait_recever, "field 'orderWaitRecever'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_doing_recever, "field 'orderDoingRecever' and method 'onClick'");
    target.orderDoingRecever = finder.castView(view, R.id.order_doing_recever, "field 'orderDoingRecever'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_comit_recever, "field 'orderComitRecever' and method 'onClick'");
    target.orderComitRecever = finder.castView(view, R.id.order_comit_recever, "field 'orderComitRecever'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_later_recever, "field 'orderLaterRecever' and method 'onClick'");
    target.orderLaterRecever = finder.castView(view, R.id.order_later_recever, "field 'orderLaterRecever'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two labels have no handler; the fragment rewrites their text whenever the engineering
    // or production tab is chosen.
    view = finder.findRequiredView(source, R.id.My_publish_tv, "field 'MyPublishTv'");
    target.MyPublishTv = finder.castView(view, R.id.My_publish_tv, "field 'MyPublishTv'");
    view = finder.findRequiredView(source, R.id.My_reply_tv, "field 'MyReplyTv'");
    target.MyReplyTv = finder.castView(view, R.id.My_reply_tv, "field 'MyReplyTv'");
  }

  /**
   * Sets every field that bind assigned back to null, so the fragment holds no reference to its
   * destroyed view tree. Listeners already attached to those views are left in place.
   */
  @Override public void unbind(T target) {
    target.MyEngineeCooperation = null;
    target.MyProductionMission = null;
    target.MyPublishImg = null;
    target.MyPublish = null;
    target.MyReplyImg = null;
    target.MyReply = null;
    target.rltMySend = null;
    target.orderWaitSend = null;
    target.orderDoingSend = null;
    target.orderComitSend = null;
    target.orderLaterSend = null;
    target.rltMyRecever = null;
    target.orderWaitRecever = null;
    target.orderDoingRecever = null;
    target.orderComitRecever = null;
    target.orderLaterRecever = null;
    target.MyPublishTv = null;
    target.MyReplyTv = null;
  }
}
