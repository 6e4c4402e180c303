/*
 * Shows one month's bonus income summary and its bill list, and fetches both again when the user
 * picks another month. onCreate binds the views and builds the handler. initView then works out
 * the current year and month, and initData sends a request for that month with the stored uid. The
 * reply reaches the handler, which passes its text to getWithDrawalResult to fill in the amounts
 * and the list. Tapping the month row opens a TimeDialog, whose confirm listener rejects future
 * months, updates data and the label, and calls initData again.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.comrade.adapter.ComradeBusMoneyAdapter;
import com.dp0086.dqzb.my.comrade.model.BusMoneyModel;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Dialog.TimeDialog;
import com.google.gson.Gson;
import com.john.waveview.WaveView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusMoneyActivity extends CommentActivity {

    @Bind(R.id.tv_all_income)
    TextView tvAllIncome;
    @Bind(R.id.tv_month_income)
    TextView tvMonthIncome;

    @Bind(R.id.wallet_list_year)
    TextView walletListYear;
    @Bind(R.id.wallet_list_ll)
    LinearLayout walletListLl;
    @Bind(R.id.withdraw_record_list)
    ListView withdrawRecordList;
    @Bind(R.id.tv_all_month_income)
    TextView tvAllMonthIncome;
    @Bind(R.id.waveView1)
    WaveView waveView1;
    @Bind(R.id.withdraw_empty)
    TextView withdrawEmpty;


    private SharedPreferences sharedPreferences;
    private Handler handler;
    private ComradeBusMoneyAdapter comradeBusMoneyAdapter;
    private SpannableStringBuilder stringBuilder;
    private TimeDialog timeDialog;
    /**
     * Set once at startup to the current month; the picker refuses any month later than these.
     */
    private int thisYear;
    private int thisMonth;
    /**
     * data is the year-month sent as the date parameter, zero-padded as yyyy-MM; dateNowStr is
     * only the label text.
     */
    private String data, dateNowStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_money);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        setTitle("");
        // Created before initData runs, so the request already has a handler to report back to.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // ButterKnife.unbind in onDestroy nulls the views, so a reply that lands
                        // after the activity is gone is dropped here instead of touching released
                        // views.
                        if (tvAllIncome == null) {
                            break;
                        }
                        getWithDrawalResult(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initData();
    }

    private void initView() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        thisYear = instance.get(Calendar.YEAR);
        // Calendar counts months from 0, hence the +1. Month 3 gets a leading zero and gives
        // year-03, while month 11 gives year-11.
        thisMonth = instance.get(Calendar.MONTH) + 1;
        if (thisMonth < 10) {
            data = thisYear + "-0" + thisMonth;
        } else {
            data = thisYear + "-" + thisMonth;
        }
        walletListYear.setText(thisYear + "年" + thisMonth + "月");
    }

    private void initData() {
        Map<String, String> map = new LinkedHashMap<>();
        // Uses an empty uid when none is stored.
        map.put("uid", sharedPreferences.getString("uid", ""));
        map.put("date", data);
        Client.getInstance().getService(new MyThreadNew(this, handler, "bonus/bbonus_source", map, 0, 1));
        // The progress started here is dismissed in getWithDrawalResult on status 200, 400 or
        // network, or on a JSON error.
        loadProgress();
    }

    private void getWithDrawalResult(String result) {
        if (result != null) {
            // JSONObject would reject text that begins with a byte order mark, so the mark is cut
            // off first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    BusMoneyModel busMoneyModel = gson.fromJson(result, BusMoneyModel.class);
                    stringBuilder = new SpannableStringBuilder();
                    stringBuilder.append(busMoneyModel.getData().getBbonus());
                    // Digits before the point are drawn 1.6 times larger, and the point with its
                    // decimals 1.2 times larger. For 123.45 the index is 3, so 123 gets 1.6 and
                    // .45 gets 1.2.
                    int index = busMoneyModel.getData().getBbonus().indexOf(".");
                    stringBuilder.setSpan(new RelativeSizeSpan(1.6f), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.setSpan(new RelativeSizeSpan(1.2f), index, busMoneyModel.getData().getBbonus().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvAllIncome.setText(stringBuilder);
                    stringBuilder = new SpannableStringBuilder();
                    stringBuilder.append(busMoneyModel.getData().getMonth());
                    int index1 = busMoneyModel.getData().getMonth().indexOf(".");
                    stringBuilder.setSpan(new RelativeSizeSpan(1.6f), 0, index1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.setSpan(new RelativeSizeSpan(1.2f), index1, busMoneyModel.getData().getMonth().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvMonthIncome.setText(stringBuilder);
                    tvAllMonthIncome.setText(busMoneyModel.getData().getTmonth());
                    // A bill list that is null or empty shows the empty text in place of the list.
                    if (busMoneyModel.getData().getBill() == null || busMoneyModel.getData().getBill().size() == 0) {
                        withdrawEmpty.setVisibility(View.VISIBLE);
                        withdrawRecordList.setVisibility(View.GONE);
                    } else {
                        withdrawEmpty.setVisibility(View.GONE);
                        withdrawRecordList.setVisibility(View.VISIBLE);
                        // The adapter is created once, and later replies only swap its data, so
                        // switching months keeps the same adapter.
                        if (comradeBusMoneyAdapter == null) {
                            comradeBusMoneyAdapter = new ComradeBusMoneyAdapter(this, busMoneyModel.getData().getBill());
                            withdrawRecordList.setAdapter(comradeBusMoneyAdapter);
                        } else {
                            comradeBusMoneyAdapter.setData(busMoneyModel.getData().getBill());
                        }
                    }
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    loadDismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                toast("网络加载慢，请检查网络");
                loadDismiss();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.wallet_list_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wallet_list_ll:
                // Each tap builds a new dialog and stores it in timeDialog, which the sure
                // listener reads.
                timeDialog = new TimeDialog(this, sure, "begin");
                break;
        }
    }

    /**
     * Set as a field initializer, so the listener exists before any click can reach onClick.
     */
    private View.OnClickListener sure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String month = timeDialog.getMonth();
            final String year = timeDialog.getYear();
            // Refuses a later year, or a later month in the current year. With thisMonth at 5,
            // picking month 7 of this year is refused and nothing is reloaded.
            if (Integer.valueOf(year) > thisYear || (Integer.valueOf(year).equals(thisYear) && Integer.valueOf(month) > thisMonth)) {
                toast("月份选择只能选择已经产生的月份，不能选择未来的时间");
                timeDialog.dismiss1();
            } else {
                if (Integer.valueOf(month) < 10) {
                    data = timeDialog.getYear() + "-0" + month;
                } else {
                    data = timeDialog.getYear() + "-" + month;
                }
                dateNowStr = year + "年" + month + "月";
                walletListYear.setText(dateNowStr);
                // data must be set before this call, because initData reads it for the date
                // parameter.
                initData();
                timeDialog.dismiss1();
            }
        }
    };
}
