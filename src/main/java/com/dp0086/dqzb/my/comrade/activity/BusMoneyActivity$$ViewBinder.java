/*
 * Connects the eight view fields of BusMoneyActivity to views in its layout and clears them on
 * release. bind looks up each id and casts the view to the field's type. It also puts a click
 * listener on wallet_list_ll that forwards to the activity's onClick. unbind nulls all eight
 * fields, and the activity's handler relies on that to ignore late responses.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dp0086.dqzb.R;
import com.john.waveview.WaveView;

public class BusMoneyActivity$$ViewBinder<T extends BusMoneyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_all_income, "field 'tvAllIncome'");
        target.tvAllIncome = (TextView) finder.castView(view, R.id.tv_all_income, "field 'tvAllIncome'");
        view = (View) finder.findRequiredView(source, R.id.tv_month_income, "field 'tvMonthIncome'");
        target.tvMonthIncome = (TextView) finder.castView(view, R.id.tv_month_income, "field 'tvMonthIncome'");
        view = (View) finder.findRequiredView(source, R.id.wallet_list_year, "field 'walletListYear'");
        target.walletListYear = (TextView) finder.castView(view, R.id.wallet_list_year, "field 'walletListYear'");
        // A single lookup serves both the walletListLl field and the onClick source, so the error
        // text names both.
        view = (View) finder.findRequiredView(source, R.id.wallet_list_ll, "field 'walletListLl' and method 'onClick'");
        target.walletListLl = (LinearLayout) finder.castView(view, R.id.wallet_list_ll, "field 'walletListLl'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the first one is
        // handled, so a double tap opens only one month dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.withdraw_record_list, "field 'withdrawRecordList'");
        target.withdrawRecordList = (ListView) finder.castView(view, R.id.withdraw_record_list, "field 'withdrawRecordList'");
        view = (View) finder.findRequiredView(source, R.id.tv_all_month_income, "field 'tvAllMonthIncome'");
        target.tvAllMonthIncome = (TextView) finder.castView(view, R.id.tv_all_month_income, "field 'tvAllMonthIncome'");
        view = (View) finder.findRequiredView(source, R.id.waveView1, "field 'waveView1'");
        target.waveView1 = (WaveView) finder.castView(view, R.id.waveView1, "field 'waveView1'");
        view = (View) finder.findRequiredView(source, R.id.withdraw_empty, "field 'withdrawEmpty'");
        target.withdrawEmpty = (TextView) finder.castView(view, R.id.withdraw_empty, "field 'withdrawEmpty'");
    }

    @Override
    public void unbind(T target) {
        // Because tvAllIncome becomes null here, the activity's handler skips any reply that
        // arrives after onDestroy.
        target.tvAllIncome = null;
        target.tvMonthIncome = null;
        target.walletListYear = null;
        target.walletListLl = null;
        target.withdrawRecordList = null;
        target.tvAllMonthIncome = null;
        target.waveView1 = null;
        target.withdrawEmpty = null;
    }
}
