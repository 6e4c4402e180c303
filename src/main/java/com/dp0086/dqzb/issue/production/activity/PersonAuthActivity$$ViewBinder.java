/*
 * Connects PersonAuthActivity's six view fields to their layout views and routes clicks on two of
 * them to its onClick. ButterKnife.bind in the activity's onCreate runs bind, which finds each
 * view by id in source, casts it and assigns it to the target's field. The place text and the
 * submit button get click listeners. ButterKnife.unbind in onDestroy runs unbind, which clears the
 * same fields again.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class PersonAuthActivity$$ViewBinder<T extends PersonAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so every bound view must exist in activity_persion_auth.
    view = finder.findRequiredView(source, R.id.et_getcertificate_name, "field 'etGetcertificateName'");
    target.etGetcertificateName = finder.castView(view, R.id.et_getcertificate_name, "field 'etGetcertificateName'");
    view = finder.findRequiredView(source, R.id.et_getcertificate_code, "field 'etGetcertificateCode'");
    target.etGetcertificateCode = finder.castView(view, R.id.et_getcertificate_code, "field 'etGetcertificateCode'");
    view = finder.findRequiredView(source, R.id.tv_getcertificate_place, "field 'tvGetcertificatePlace' and method 'onClick'");
    target.tvGetcertificatePlace = finder.castView(view, R.id.tv_getcertificate_place, "field 'tvGetcertificatePlace'");
    // A DebouncingOnClickListener ignores clicks that follow too closely after one already
    // handled, so a double tap on the place text or the submit button runs target.onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_getcertificate_top, "field 'llGetcertificateTop'");
    target.llGetcertificateTop = finder.castView(view, R.id.ll_getcertificate_top, "field 'llGetcertificateTop'");
    view = finder.findRequiredView(source, R.id.btn_getcertificate_commite, "field 'btnGetcertificateCommite' and method 'onClick'");
    target.btnGetcertificateCommite = finder.castView(view, R.id.btn_getcertificate_commite, "field 'btnGetcertificateCommite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
    target.tvNotice = finder.castView(view, R.id.tv_notice, "field 'tvNotice'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field after unbind means any later access to these views in the activity throws
    // instead of touching a destroyed layout.
    target.etGetcertificateName = null;
    target.etGetcertificateCode = null;
    target.tvGetcertificatePlace = null;
    target.llGetcertificateTop = null;
    target.btnGetcertificateCommite = null;
    target.tvNotice = null;
  }
}
