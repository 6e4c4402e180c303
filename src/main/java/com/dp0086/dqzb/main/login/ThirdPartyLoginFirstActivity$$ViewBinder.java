/*
 * Finds each of the activity's five widgets in the source by id, casts it to its widget type and
 * stores it in the matching field of the target. Three of those views also get debounced click
 * listeners that forward to the target's click handlers. `bind` must run before the activity
 * touches these fields, and `unbind` clears the same five fields afterwards.
 */
package com.dp0086.dqzb.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ThirdPartyLoginFirstActivity$$ViewBinder<T extends ThirdPartyLoginFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bindPhone_EditPhone, "field 'bindPhoneEditPhone'");
    target.bindPhoneEditPhone = (EditText) finder.castView(view, R.id.bindPhone_EditPhone, "field 'bindPhoneEditPhone'");
    // This view and the next button pass the clicked view to `onClick(View)`, which tells them
    // apart by id.
    view = finder.findRequiredView(source, R.id.bindPhone_HasRegister, "field 'bindPhoneHasRegister' and method 'onClick'");
    target.bindPhoneHasRegister = (TextView) finder.castView(view, R.id.bindPhone_HasRegister, "field 'bindPhoneHasRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bindphone_next, "field 'bindphoneNext' and method 'onClick'");
    target.bindphoneNext = (Button) finder.castView(view, R.id.bindphone_next, "field 'bindphoneNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bindPhone_EditPhone_Delete, "field 'bindPhoneEditPhoneDelete' and method 'onClick'");
    target.bindPhoneEditPhoneDelete = (ImageView) finder.castView(view, R.id.bindPhone_EditPhone_Delete, "field 'bindPhoneEditPhoneDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The delete icon calls the no-argument `onClick()`, which clears the phone field, instead
        // of the id switch.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bindone, "field 'llBindone'");
    target.llBindone = (LinearLayout) finder.castView(view, R.id.ll_bindone, "field 'llBindone'");
  }

  /**
   * Nulling every bound field means the target no longer references views after release.
   */
  @Override public void unbind(T target) {
    target.bindPhoneEditPhone = null;
    target.bindPhoneHasRegister = null;
    target.bindphoneNext = null;
    target.bindPhoneEditPhoneDelete = null;
    target.llBindone = null;
  }
}
