/*
 * Shows the user's bill records for one month, filtered by optional type and style codes chosen in
 * a drop-down popup. Requests go out through Client with this activity's handler. A message with
 * what 0 carries the record list to getResult, and what 1 carries the filter options to getChange.
 * The fields data, type and style together form the query in initData, so the month picker, the
 * popup's confirm button and pull-to-refresh each set or reuse them and then call initData again.
 * Selection in the popup lives in a "tag" entry of each option map, which is read back by index
 * against parallel key lists.
 */
package com.dp0086.dqzb.my.activity;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.WithDrawRecordAdapter;
import com.dp0086.dqzb.my.adapter.WithDraw_PopAdapter;
import com.dp0086.dqzb.my.model.WithDrawInfo;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Dialog.TimeDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawRecord extends CommentActivity implements View.OnClickListener {

    private ListView withdraw_record_list;
    private TextView withdraw_empty;
    /**
     * Records from the last successful load. The row click reads this list by position, so it must
     * be the same list the current adapter shows.
     */
    private List<WithDrawInfo.ContentBean> withList;
    private WithDrawRecordAdapter mAdapter;
    private Handler handler;
    private TextView rightTitle;
    private SharedPreferences sharedPreferences;
    private FrameLayout right_fl;
    private int flag = 1;
    private GridView wallet_way;
    private GridView wallet_operate;
    private View contentView;
    private PopupWindow popupWindow;
    private TextView wallet_list_year;
    private LinearLayout wallet_list_ll;
    private TimeDialog timeDialog;

    /**
     * Option maps for the style grid (wayList) and the type grid (operateList). Each map holds one
     * server key mapped to its label, plus a "tag" entry of "true" or "false" for selection.
     */
    private List<Map<String, String>> wayList;
    private List<Map<String, String>> operateList;

    private Map<String, String> pointmap;
    private Map<String, String> wayPointmap;
    private Button wallet_cancel;
    private Button wallet_sure;
    private LinearLayout wallet_ll;
    private WithDraw_PopAdapter withDraw_popAdapter;
    private WithDraw_PopAdapter withOperate_popAdapter;
    /**
     * Query month as year-month without zero padding, for example year-3 for March. It is sent as
     * the date parameter.
     */
    private String data;
    /**
     * Filter codes joined by Tools.getString from the confirmed selections. They stay empty
     * strings until the user confirms, so the first load sends empty type and style.
     */
    private String type = "";
    private String style = "";
    /**
     * Server keys in the same order as operateList and wayList. wallet_sure maps a selected index
     * i back to the key at index i.
     */
    private List<String> typeKeyList;
    private List<String> styleKeyList;
    private List<String> sureList;
    private List<String> waysureList;
    private String dateNowStr;
    private SwipeRefreshLayout swipRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_withdraw_record);
        setTitle("我的账单");
        MyApplication.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // The handler is created on the main thread, so getResult and getChange run there and may
        // touch views. The what code chooses the parser.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getChange(msg.obj.toString());
                        break;
                }
            }
        };

        initView();
        initData();
        initlistener();
    }

    private void initView() {

        swipRefresh = (SwipeRefreshLayout) findViewById(R.id.swipRefresh);
        swipRefresh.setColorSchemeResources(R.color.bluecolor, R.color.yellow, R.color.red);
        // Reloads only the record list with the current month and filters. The filter options
        // fetched in initView are not requested again.
        swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipRefresh.setRefreshing(true);
                initData();
            }


        });

        wallet_list_ll = (LinearLayout) findViewById(R.id.wallet_list_ll);
        wallet_list_year = (TextView) findViewById(R.id.wallet_list_year);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the calendar month; January becomes 1.
        int month = cal.get(Calendar.MONTH) + 1;
        data = year + "-" + month;
        dateNowStr = year + "年" + month + "月";
        wallet_list_year.setText(dateNowStr);


        // This listener is replaced by the one set in initlistener, which opens the month dialog.
        wallet_list_ll.setOnClickListener(this);
        right_fl = (FrameLayout) findViewById(R.id.right_fl);
        right_fl.setOnClickListener(this);
        rightTitle = (TextView) findViewById(R.id.right_title);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("筛选");
        rightTitle.setOnClickListener(this);
        withdraw_record_list = (ListView) findViewById(R.id.withdraw_record_list);
        withdraw_empty = (TextView) findViewById(R.id.withdraw_empty);

        // The popup content is inflated once and reused. Its grids stay empty until getChange
        // fills them.
        contentView = getLayoutInflater().inflate(R.layout.wallet_pop, null);
        wallet_way = (GridView) contentView.findViewById(R.id.wallet_way);
        wallet_operate = (GridView) contentView.findViewById(R.id.wallet_operate);
        wallet_cancel = (Button) contentView.findViewById(R.id.wallet_cancel);
        wallet_sure = (Button) contentView.findViewById(R.id.wallet_sure);
        wallet_ll = (LinearLayout) contentView.findViewById(R.id.wallet_ll);
        // Clicks on wallet_ll dismiss the popup in onClick, so a tap on that container closes it.
        wallet_ll.setOnClickListener(this);

        wallet_cancel.setOnClickListener(this);
        wallet_sure.setOnClickListener(this);

        // 为GridView添加Item点击监听
        wallet_way.setOnItemClickListener(new WayItemClickListener());
        wallet_operate.setOnItemClickListener(new OperateItemClickListener());

        // The popup starts at full-screen size. On API 24 and above, onClick resets its height
        // before each show.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // Asks once for the filter options. The handler routes what 1 to getChange, which fills
        // both grids.
        Client.getInstance().getService(new MyThreadNew(WithDrawRecord.this, handler, "wallet/filter_conditions", "", 1, 0));
    }

    private void initData(){
        // Builds the query from uid, the month and both filters. The handler routes the what 0
        // response to getResult.
        Client.getInstance().getService(new MyThreadNew(WithDrawRecord.this, handler, "wallet/bill_record_list", "uid=" + sharedPreferences.getString("uid", "") + "&date=" + data + "&type=" + type + "&style=" + style, 0, 0));
    }

    private void initlistener() {
        withdraw_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opens CheckDetailActivity through jump, passing the tapped record's id as wdId
                // and the fixed httpTag businessTag. position indexes withList, the list given to
                // the current adapter.
                jump(WithDrawRecord.this, CheckDetailActivity.class, new String[] {"wdId", "httpTag"}, new Object[] {withList.get(position).getId(),"businessTag"}, null);
            }
        });
        wallet_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the sure listener, which reads the picked year and month back from
                // timeDialog, so timeDialog must already be assigned when that listener fires.
                timeDialog = new TimeDialog(WithDrawRecord.this, sure, "begin");
            }
        });
    }

    private void getChange(String result) {
        Log.e("========", "==result=>" + result);
        try {
            JSONObject json = new JSONObject(result);
            // Only status 200 rebuilds the options. 400 shows the server message, and any other
            // status leaves the popup as it was.
            if (json.getString("status").equals("200")) {
                JSONObject data = json.getJSONObject("content");
                JSONObject type = data.getJSONObject("type");
                JSONObject style = data.getJSONObject("style");
                operateList = new ArrayList<Map<String, String>>();
                typeKeyList = new ArrayList<String>();
                // type feeds the operate grid and style feeds the way grid. Each option list is
                // paired with key lists built from the same JSON object, so their indexes match.
                operateList.addAll(getListMap(type));
                typeKeyList.addAll(getKeys(type));

                wayList = new ArrayList<Map<String, String>>();
                styleKeyList = new ArrayList<String>();
                wayList.addAll(getListMap(style));
                styleKeyList.addAll(getKeys(style));
                // Grid heights follow the option counts through getParams.
                wallet_way.setLayoutParams(getParams(wayList));
                wallet_operate.setLayoutParams(getParams(operateList));
                // Adapters are created on the first response only. Later responses call
                // notifyDataSetChanged on the existing adapters.
                if (withDraw_popAdapter == null) {
                    withDraw_popAdapter = new WithDraw_PopAdapter(this, wayList, styleKeyList);
                    wallet_way.setAdapter(withDraw_popAdapter);
                } else {
                    withDraw_popAdapter.notifyDataSetChanged();
                }
                if (withOperate_popAdapter == null) {
                    withOperate_popAdapter = new WithDraw_PopAdapter(this, operateList, typeKeyList);
                    wallet_operate.setAdapter(withOperate_popAdapter);
                } else {
                    withOperate_popAdapter.notifyDataSetChanged();
                }

            } else if (json.getString("status").equals("400")){
                toast(json.getString("msg"));
            }

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

    }

    /**
     * Turns each key of the JSON object into a one-entry map of key to its string value, plus tag
     * set to false so every option starts unselected. For {"a":"A","b":"B"} it gives [{a=A,
     * tag=false}, {b=B, tag=false}]. Returns null if reading a value throws JSONException.
     */
    private List<Map<String, String>> getListMap(JSONObject json) {
        try {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for(Iterator<String> sIterator = json.keys(); sIterator.hasNext();){
                Map<String, String> map = new HashMap<String, String>();
                String key = sIterator.next();
                String value = json.getString(key);
                map.put(key, value);
                map.put("tag", "false");
                list.add(map);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the object's keys in the order json.keys() yields them. getListMap makes the same
     * walk, so key i belongs to map i.
     */
    private List<String> getKeys(JSONObject json) {
        Iterator<String> sIterator;
        sIterator = json.keys();
        List<String> keysList = new ArrayList<String>();
        while (sIterator.hasNext()) {
            String key = sIterator.next();
            keysList.add(key);
        }
        return keysList;
    }

    /**
     * Picks a grid height by option count: up to 4 options get 60dp and more get 105dp, both
     * passed through Tools.dip2px. For example, 3 options give 60dp and 5 give 105dp. A null list
     * also gets 105dp.
     */
    private LinearLayout.LayoutParams getParams(List<Map<String, String>> mapList){
        LinearLayout.LayoutParams params;
        if(mapList != null && mapList.size()<=4){
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(this,60));
        }else{
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(this,105));
        }
        return params;
    }

    private void getResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The refresh spinner stops before the status check, so it ends for any parsed
            // response. The catch block stops it when the body is not JSON.
            swipRefresh.setRefreshing(false);
            if (jsonObject.getString("status").equals("200")) {
                Gson gson = new Gson();
                // On 200 the whole body is parsed again with Gson, and a new adapter replaces the
                // old one.
                WithDrawInfo withdraw = gson.fromJson(result, WithDrawInfo.class);
                withList = withdraw.getData();
                mAdapter = new WithDrawRecordAdapter(WithDrawRecord.this, withList);
                withdraw_record_list.setAdapter(mAdapter);
                withdraw_record_list.setVisibility(View.VISIBLE);
                withdraw_empty.setVisibility(View.GONE);
            } else if (jsonObject.getString("status").equals("400")){
                withdraw_record_list.setVisibility(View.GONE);
                withdraw_empty.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            swipRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the application's activity registry no longer
        // holds this instance.
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right title toggles the popup.
            case R.id.right_title:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // On API 24 and later, the popup height is set to the screen space below
                    // right_fl. With a 1920 px tall screen and right_fl ending at 200 px, the
                    // height becomes 1720 px.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Rect visibleFrame = new Rect();
                        right_fl.getGlobalVisibleRect(visibleFrame);
                        int height = getResources().getDisplayMetrics().heightPixels
                                - visibleFrame.bottom;

                        popupWindow.setHeight(height);
                    }
                    popupWindow.showAsDropDown(right_fl);
                }
                break;
            case R.id.right_fl:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.wallet_ll:
                popupWindow.dismiss();
                break;
            // Cancel clears every selected option in both grids but leaves type and style
            // unchanged, so the list keeps its last confirmed filter until the user confirms
            // again. It stops early when the type options have not loaded.
            case R.id.wallet_cancel:
                if(operateList == null || operateList.size() == 0){
                    break;
                }
                for (int i = 0; i < operateList.size(); i++) {
                    if (operateList.get(i).get("tag").equals("true")) {
                        pointmap = operateList.get(i);
                        pointmap.put("tag", "false");
                    }
                    withOperate_popAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < wayList.size(); i++) {
                    if (wayList.get(i).get("tag").equals("true")) {
                        wayPointmap = wayList.get(i);
                        wayPointmap.put("tag", "false");
                    }
                    withDraw_popAdapter.notifyDataSetChanged();
                }
                break;
            // Confirm turns the selected option positions into their server keys, joins them into
            // style and type, reloads the list and closes the popup. If no style options are
            // loaded, it stops before changing anything and the popup stays open.
            case R.id.wallet_sure:
                waysureList = new ArrayList<String>();
                if(wayList == null || wayList.size() == 0){
                    break;
                }
                for (int i = 0; i < wayList.size(); i++) {
                    if (wayList.get(i).get("tag").equals("true")) {
                        // Index i in wayList maps to index i in styleKeyList because both were
                        // built from the same JSON object.
                        String name = styleKeyList.get(i);
                        waysureList.add(name);
                    }
                }
                style = Tools.getString(waysureList);
                sureList = new ArrayList<String>();
                for (int i = 0; i < operateList.size(); i++) {
                    if (operateList.get(i).get("tag").equals("true")) {
                        String name = typeKeyList.get(i);
                        sureList.add(name);
                    }
                }
                type = Tools.getString(sureList);

                initData();
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Month picker confirm: updates both the query month and its label, reloads the list, then
     * closes the dialog.
     */
    private View.OnClickListener sure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            data = timeDialog.getYear() + "-" + timeDialog.getMonth();
            dateNowStr = timeDialog.getYear() + "年" + timeDialog.getMonth() + "月";
            wallet_list_year.setText(dateNowStr);
            initData();
            timeDialog.dismiss1();
        }
    };

    /**
     * Toggles the tapped option's tag between true and false. The change reaches the query only
     * when wallet_sure is pressed.
     */
    private class OperateItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The row id from the adapter is used directly as the index into operateList.
            pointmap = operateList.get((int) id);
            if (pointmap.get("tag").equals("true")) {
                pointmap.put("tag", "false");
            } else {
                pointmap.put("tag", "true");
            }
            withOperate_popAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same toggle for the style grid, applied to wayList by row id.
     */
    private class WayItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            wayPointmap = wayList.get((int) id);
            if (wayPointmap.get("tag").equals("true")) {
                wayPointmap.put("tag", "false");
            } else {
                wayPointmap.put("tag", "true");
            }
            withDraw_popAdapter.notifyDataSetChanged();
        }
    }
}
