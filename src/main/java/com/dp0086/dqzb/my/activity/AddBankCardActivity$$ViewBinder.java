/*
 * Binds the seven views of the add-bank-card layout into the activity's fields and wires their
 * clicks. bind looks up each view by id, casts it to its field's type and stores it, then gives
 * three of the views debounced click listeners. unbind clears the same seven fields. The
 * description strings go to ButterKnife's finder, which uses them in its error when a required
 * view is missing or has the wrong type.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class AddBankCardActivity$$ViewBinder<T extends AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup: it holds the found view until it is cast and,
    // for the clickable ones, given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.addBankCard_HoldName, "field 'addBankCardHoldName'");
    target.addBankCardHoldName = finder.castView(view, R.id.addBankCard_HoldName, "field 'addBankCardHoldName'");
    view = finder.findRequiredView(source, R.id.addBankCard_Choose, "field 'addBankCardChoose' and method 'onClick'");
    target.addBankCardChoose = finder.castView(view, R.id.addBankCard_Choose, "field 'addBankCardChoose'");
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after another one.
    // The choose and commit views both call onClick(View), so the activity tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addBankCard_InputBankId, "field 'addBankCardInputBankId'");
    target.addBankCardInputBankId = finder.castView(view, R.id.addBankCard_InputBankId, "field 'addBankCardInputBankId'");
    view = finder.findRequiredView(source, R.id.addBankCard_InputPhone, "field 'addBankCardInputPhone'");
    target.addBankCardInputPhone = finder.castView(view, R.id.addBankCard_InputPhone, "field 'addBankCardInputPhone'");
    view = finder.findRequiredView(source, R.id.addBankCard_Commit, "field 'addBankCardCommit' and method 'onClick'");
    target.addBankCardCommit = finder.castView(view, R.id.addBankCard_Commit, "field 'addBankCardCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addBankCard_InputPhone_delete, "field 'addBankCardInputPhoneDelete' and method 'onClick'");
    target.addBankCardInputPhoneDelete = finder.castView(view, R.id.addBankCard_InputPhone_delete, "field 'addBankCardInputPhoneDelete'");
    // The delete icon calls the no-argument onClick, which empties the phone field, not the
    // id-switching handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addBankCard_InputBankName, "field 'addBankCardInputBankName'");
    target.addBankCardInputBankName = finder.castView(view, R.id.addBankCard_InputBankName, "field 'addBankCardInputBankName'");
  }

  /**
   * This nulls every field that bind set, so the activity keeps no references to the views. The
   * listeners attached to the views are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.addBankCardHoldName = null;
    target.addBankCardChoose = null;
    target.addBankCardInputBankId = null;
    target.addBankCardInputPhone = null;
    target.addBankCardCommit = null;
    target.addBankCardInputPhoneDelete = null;
    target.addBankCardInputBankName = null;
  }
}
