/*
 * Connects the ten view fields of ThirdPartyLoginSecondActivity to the views of its inflated
 * layout, and clears them again afterwards. ButterKnife calls bind, which finds each required view
 * by its resource id in the source, casts it to the field's type and stores it on the target.
 * Three of those views also get a click listener that forwards to the target's single onClick
 * method. unbind is meant to follow bind; it nulls the same ten fields and leaves the listeners on
 * the views.
 */
package com.dp0086.dqzb.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ThirdPartyLoginSecondActivity$$ViewBinder<T extends com.dp0086.dqzb.main.login.ThirdPartyLoginSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id here
    // must exist in the layout the activity inflates. castView then checks the view against the
    // field's type.
    view = finder.findRequiredView(source, R.id.rlt_TextOne, "field 'rltTextOne'");
    target.rltTextOne = finder.castView(view, R.id.rlt_TextOne, "field 'rltTextOne'");
    view = finder.findRequiredView(source, R.id.bindPhoneS_One, "field 'bindPhoneSOne'");
    target.bindPhoneSOne = finder.castView(view, R.id.bindPhoneS_One, "field 'bindPhoneSOne'");
    view = finder.findRequiredView(source, R.id.rlt_TextTwo, "field 'rltTextTwo'");
    target.rltTextTwo = finder.castView(view, R.id.rlt_TextTwo, "field 'rltTextTwo'");
    view = finder.findRequiredView(source, R.id.bindPhoneS_Two, "field 'bindPhoneSTwo'");
    target.bindPhoneSTwo = finder.castView(view, R.id.bindPhoneS_Two, "field 'bindPhoneSTwo'");
    view = finder.findRequiredView(source, R.id.bindPhoneS_EditCode, "field 'bindPhoneSEditCode'");
    target.bindPhoneSEditCode = finder.castView(view, R.id.bindPhoneS_EditCode, "field 'bindPhoneSEditCode'");
    view = finder.findRequiredView(source, R.id.bindPhoneS_Getcaptcha, "field 'bindPhoneSGetcaptcha' and method 'onClick'");
    target.bindPhoneSGetcaptcha = finder.castView(view, R.id.bindPhoneS_Getcaptcha, "field 'bindPhoneSGetcaptcha'");
    // The debouncing wrapper drops rapid repeat clicks, then hands the view to target.onClick,
    // which picks the action by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bindPhoneS_NoCode, "field 'bindPhoneSNoCode' and method 'onClick'");
    target.bindPhoneSNoCode = finder.castView(view, R.id.bindPhoneS_NoCode, "field 'bindPhoneSNoCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register_invitecode, "field 'registerInvitecode'");
    target.registerInvitecode = finder.castView(view, R.id.register_invitecode, "field 'registerInvitecode'");
    view = finder.findRequiredView(source, R.id.registersecond_register, "field 'registersecondRegister' and method 'onClick'");
    target.registersecondRegister = finder.castView(view, R.id.registersecond_register, "field 'registersecondRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_invite_code, "field 'llInviteCode'");
    target.llInviteCode = finder.castView(view, R.id.ll_invite_code, "field 'llInviteCode'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the views, so the activity must not touch these
    // fields after unbind.
    target.rltTextOne = null;
    target.bindPhoneSOne = null;
    target.rltTextTwo = null;
    target.bindPhoneSTwo = null;
    target.bindPhoneSEditCode = null;
    target.bindPhoneSGetcaptcha = null;
    target.bindPhoneSNoCode = null;
    target.registerInvitecode = null;
    target.registersecondRegister = null;
    target.llInviteCode = null;
  }
}
