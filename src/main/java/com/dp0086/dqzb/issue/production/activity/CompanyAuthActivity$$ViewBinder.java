/*
 * Binds the eight view fields of CompanyAuthActivity by resource id, and sends clicks on the place
 * text, the licence image and the submit button to the activity's single onClick(View). bind must
 * run after the activity's layout is set, because every view is looked up in it. unbind clears the
 * same fields afterwards so the activity holds no view references.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class CompanyAuthActivity$$ViewBinder<T extends CompanyAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each clickable view gets its listener right after its
    // own lookup, before view is reassigned.
    View view;
    // findRequiredView is used for every id, so a layout without any one of these views fails the
    // whole bind.
    view = finder.findRequiredView(source, R.id.et_getcertificate_name, "field 'etGetcertificateName'");
    target.etGetcertificateName = finder.castView(view, R.id.et_getcertificate_name, "field 'etGetcertificateName'");
    view = finder.findRequiredView(source, R.id.tv_getcertificate_place, "field 'tvGetcertificatePlace' and method 'onClick'");
    target.tvGetcertificatePlace = finder.castView(view, R.id.tv_getcertificate_place, "field 'tvGetcertificatePlace'");
    // The debouncing listener drops rapid repeat taps before calling the activity's onClick. The
    // activity then switches on the view id to tell the three clickable views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_getcertificate_tellPhone, "field 'etGetcertificateTellPhone'");
    target.etGetcertificateTellPhone = finder.castView(view, R.id.et_getcertificate_tellPhone, "field 'etGetcertificateTellPhone'");
    view = finder.findRequiredView(source, R.id.ll_getcertificate_top, "field 'llGetcertificateTop'");
    target.llGetcertificateTop = finder.castView(view, R.id.ll_getcertificate_top, "field 'llGetcertificateTop'");
    view = finder.findRequiredView(source, R.id.iv_business_license_example, "field 'ivBusinessLicenseExample'");
    target.ivBusinessLicenseExample = finder.castView(view, R.id.iv_business_license_example, "field 'ivBusinessLicenseExample'");
    view = finder.findRequiredView(source, R.id.iv_business_license, "field 'ivBusinessLicense' and method 'onClick'");
    target.ivBusinessLicense = finder.castView(view, R.id.iv_business_license, "field 'ivBusinessLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // Nulls exactly the fields that bind assigned. The click listeners stay on the views
    // themselves.
    target.etGetcertificateName = null;
    target.tvGetcertificatePlace = null;
    target.etGetcertificateTellPhone = null;
    target.llGetcertificateTop = null;
    target.ivBusinessLicenseExample = null;
    target.ivBusinessLicense = null;
    target.btnGetcertificateCommite = null;
    target.tvNotice = null;
  }
}
