/*
 * Wires the bank-transfer screen's views into a BankTransferActivity. bind looks up seven required
 * views by id in source, casts each to its field's type and stores it on target. It also attaches
 * click handlers to the screenshot image and the commit button, and both forward to
 * target.onClick. unbind clears the same seven fields, so bind must run before the fields are used
 * and unbind only once the screen no longer needs them.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;

public class BankTransferActivity$$ViewBinder<T extends BankTransferActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that error; castView names it in the same way if the view has a different type.
        view = finder.findRequiredView(source, R.id.banktransfer_bank, "field 'banktransferBank'");
        target.banktransferBank = (EditText) finder.castView(view, R.id.banktransfer_bank, "field 'banktransferBank'");
        view = finder.findRequiredView(source, R.id.banktransfer_bank_id, "field 'banktransferBankId'");
        target.banktransferBankId = (EditText) finder.castView(view, R.id.banktransfer_bank_id, "field 'banktransferBankId'");
        view = finder.findRequiredView(source, R.id.banktransfer_holdcard_name, "field 'banktransferHoldcardName'");
        target.banktransferHoldcardName = (EditText) finder.castView(view, R.id.banktransfer_holdcard_name, "field 'banktransferHoldcardName'");
        view = finder.findRequiredView(source, R.id.banktransfer_screenshot, "field 'banktransferScreenshot' and method 'onClick'");
        target.banktransferScreenshot = (ImageView) finder.castView(view, R.id.banktransfer_screenshot, "field 'banktransferScreenshot'");
        // The debouncing listener drops a tap that follows too closely on an earlier one, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // Both listeners call the same target.onClick, which tells the screenshot and
                // commit views apart by their id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.banktransfer_commit, "field 'banktransferCommit' and method 'onClick'");
        target.banktransferCommit = (Button) finder.castView(view, R.id.banktransfer_commit, "field 'banktransferCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = (LinearLayout) finder.castView(view, R.id.line, "field 'line'");
        view = finder.findRequiredView(source, R.id.my_wallet_recharge_etmoney, "field 'myWalletRechargeEtmoney'");
        target.myWalletRechargeEtmoney = (TextView) finder.castView(view, R.id.my_wallet_recharge_etmoney, "field 'myWalletRechargeEtmoney'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the target's references to its views; nothing here
        // removes the click listeners.
        target.banktransferBank = null;
        target.banktransferBankId = null;
        target.banktransferHoldcardName = null;
        target.banktransferScreenshot = null;
        target.banktransferCommit = null;
        target.line = null;
        target.myWalletRechargeEtmoney = null;
    }
}
