/*
 * Wires the views of an ApplyOpenBillActivity to its fields and click handlers. bind looks each
 * view up by id in the source, casts it to the field's declared type and stores it, attaching a
 * debounced click listener to the four clickable views. unbind clears the same eleven fields so
 * the activity no longer holds its views. bind has to run after the layout is set, since every
 * lookup is required.
 */
package com.dp0086.dqzb.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class ApplyOpenBillActivity$$ViewBinder<T extends ApplyOpenBillActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with the quoted description when an id is absent, so a layout missing
     * any of these views stops binding at that view instead of leaving a null field behind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each castView call checks the found view against
        // the field's type and names that field if the types do not match.
        View view;
        view = (View) finder.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
        target.rightTitle = (TextView) finder.castView(view, R.id.right_title, "field 'rightTitle'");
        // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap on
        // the help title reaches onClick(View) only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.apply_bill_money_edit, "field 'applyBillMoneyEdit'");
        target.applyBillMoneyEdit = (TextView) finder.castView(view, R.id.apply_bill_money_edit, "field 'applyBillMoneyEdit'");
        view = (View) finder.findRequiredView(source, R.id.apply_bill_selecttaitou_ll, "field 'applyBillSelecttaitouLl' and method 'onClick'");
        target.applyBillSelecttaitouLl = (LinearLayout) finder.castView(view, R.id.apply_bill_selecttaitou_ll, "field 'applyBillSelecttaitouLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.apply_bill_recevename_edit, "field 'applyBillRecevenameEdit'");
        target.applyBillRecevenameEdit = (EditText) finder.castView(view, R.id.apply_bill_recevename_edit, "field 'applyBillRecevenameEdit'");
        view = (View) finder.findRequiredView(source, R.id.apply_bill_phone_edit, "field 'applyBillPhoneEdit'");
        target.applyBillPhoneEdit = (EditText) finder.castView(view, R.id.apply_bill_phone_edit, "field 'applyBillPhoneEdit'");
        view = (View) finder.findRequiredView(source, R.id.apply_bill_receve_dizhi_edit, "field 'applyBillReceveDiZhiEdit'");
        target.applyBillReceveDiZhiEdit = (EditText) finder.castView(view, R.id.apply_bill_receve_dizhi_edit, "field 'applyBillReceveDiZhiEdit'");
        // The commit button shares onClick(View) with the help title and the header row; the
        // activity tells the three apart by view id.
        view = (View) finder.findRequiredView(source, R.id.tv_apply_bill_commit, "field 'tvApplyBillCommit' and method 'onClick'");
        target.tvApplyBillCommit = (TextView) finder.castView(view, R.id.tv_apply_bill_commit, "field 'tvApplyBillCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.apply_bill_selecttaitou_text, "field 'applyBillSelecttaitouText'");
        target.applyBillSelecttaitouText = (TextView) finder.castView(view, R.id.apply_bill_selecttaitou_text, "field 'applyBillSelecttaitouText'");
        view = (View) finder.findRequiredView(source, R.id.apply_bill_receveaddress, "field 'applyBillReceveaddress' and method 'onClick'");
        target.applyBillReceveaddress = (TextView) finder.castView(view, R.id.apply_bill_receveaddress, "field 'applyBillReceveaddress'");
        // Unlike the other three listeners, this one calls the no-argument onClick(), which opens
        // the region picker, so no id check is involved.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.tv_tax_money, "field 'tvTaxMoney'");
        target.tvTaxMoney = (TextView) finder.castView(view, R.id.tv_tax_money, "field 'tvTaxMoney'");
    }

    /**
     * Clears exactly the fields that bind set; the listeners stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.rightTitle = null;
        target.applyBillMoneyEdit = null;
        target.applyBillSelecttaitouLl = null;
        target.applyBillRecevenameEdit = null;
        target.applyBillPhoneEdit = null;
        target.applyBillReceveDiZhiEdit = null;
        target.tvApplyBillCommit = null;
        target.applyBillSelecttaitouText = null;
        target.applyBillReceveaddress = null;
        target.mRecyclerView = null;
        target.tvTaxMoney = null;
    }
}
