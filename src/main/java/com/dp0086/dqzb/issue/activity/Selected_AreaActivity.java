/*
 * Lets the user pick up to six cooperation cities from a server-supplied list and returns them to
 * the calling screen. On creation it preloads any cities passed in under the "cityLists" extra
 * into the grid, then requests the city list; the handler passes the response to getcontent, which
 * builds, sorts and indexes cityModelList. Typing, the search button and the letter sidebar all
 * filter or scroll that one list through listAdapter. Tapping a row adds a map to list, and both
 * back paths hand list back as the activity result before finishing.
 */
package com.dp0086.dqzb.issue.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.AllClassify_Onther;
import com.dp0086.dqzb.head.model.CityModel;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.head.util.LocalGroupSearch;
import com.dp0086.dqzb.head.util.MyLetterListView;
import com.dp0086.dqzb.issue.adapter.Selected_AreaAdapter;
import com.dp0086.dqzb.issue.adapter.Selected_GridAdapter;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.PinyinComparator;
import com.dp0086.dqzb.util.ToolUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 选择合作地区页面
 */
public class Selected_AreaActivity extends CommentActivity implements View.OnClickListener, TextWatcher, Selected_AreaAdapter.OnSelectClickListener {
    private RelativeLayout conversation_back;
    private Handler handler;
    private ListView selected_area_lv;
    private TextView selected_area_empty;
    /**
     * Holds the map built for the most recently added city, using the keys CityInitial,
     * CityValueName and CityId.
     */
    private Map<String, String> citymap;
    private Selected_AreaAdapter listAdapter;
    private List<CityModel> cityModelList;
    private PinyinComparator pinyinComparator;
    private MyLetterListView selected_area_mListView;
    /**
     * Maps both a group's initial and the name of that group's first city to that city's index in
     * the sorted cityModelList; filled by saveCity.
     */
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;

    private TextView overlay; // 对话框首字母textview
    private OverlayThread overlayThread; // 隐藏首字母对话框
    private WindowManager windowManager; // 设置对话框显示与消失
    private ImageView selected_area_delete;
    private EditText selected_area_ed;
    private TextView selected_area_tv;
    private ClassifyGridView selected_area_gridview;
    /**
     * Chosen cities shown in the grid and returned by initBack, one map per city; the same keys
     * are read back from the "cityLists" extra in onCreate.
     */
    private List<Map<String,String>> list=new ArrayList<>();
    private Selected_GridAdapter gridAdapter;
    private DeleteDialog deleteSuccessDialog;
    /**
     * Passed to each DeleteDialog; when the 2000 ms countdown ends it dismisses whichever dialog
     * was last stored in deleteSuccessDialog.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            deleteSuccessDialog.dismissDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected__area);
        setTitle("选择合作地区");
        // A message whose what is 0 carries the response text of the area request; its string form
        // is parsed by getcontent.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getcontent(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initData();

        // Cities chosen on an earlier visit arrive here in the same map shape that initBack sends
        // back, so the grid reopens with them.
        List<Map<String, String>> cityLists = (List<Map<String, String>>) getIntent().getSerializableExtra("cityLists");
        if (cityLists != null && cityLists.size() != 0) {
            list.addAll(cityLists);
            if (gridAdapter == null) {
                gridAdapter = new Selected_GridAdapter(this,list);
                selected_area_gridview.setAdapter(gridAdapter);
            } else {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }
    private void initView() {
        //返回
        conversation_back = (RelativeLayout) findViewById(R.id.conversation_back);

        pinyinComparator = new PinyinComparator();

        FrameLayout right_fl = (FrameLayout) findViewById(R.id.right_fl);
        right_fl.setBackgroundColor(getResources().getColor(R.color.bluecolor));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bluecolor));
        selected_area_lv = (ListView) findViewById(R.id.selected_area_lv);
        selected_area_empty = (TextView) findViewById(R.id.selected_area_empty);
        selected_area_mListView = (MyLetterListView) findViewById(R.id.selected_area_mListView);
        selected_area_mListView
                .setOnTouchingLetterChangedListener(new ListViewListener());
        // The search box, search button and chosen-city grid live in a header view inflated
        // separately, so their ids are looked up on this view, not the activity.
        View view = View.inflate(this, R.layout.selected_area_top, null);

        selected_area_delete = (ImageView) view.findViewById(R.id.selected_area_delete);

         selected_area_ed = (EditText) view.findViewById(R.id.selected_area_ed);
         selected_area_tv = (TextView) view.findViewById(R.id.selected_area_tv);
        selected_area_gridview = (ClassifyGridView) view.findViewById(R.id.selected_area_gridview);
        conversation_back.setOnClickListener(this);
        selected_area_ed.addTextChangedListener(this);
        selected_area_delete.setOnClickListener(this);
        selected_area_tv.setOnClickListener(this);

        // Passing false makes the header unselectable, so row clicks only apply to city rows.
        selected_area_lv.addHeaderView(view, null, false);

        overlayThread = new OverlayThread();
        // The overlay must be created before any sidebar touch, because ListViewListener writes to
        // it directly.
        initOverlay();
        ToolUtils.setTextHint(selected_area_ed,"请输入城市中文名称或首字母查询");
        ToolUtils.limitEditText(this,selected_area_ed);
    }

    private void initData() {
        Client.getInstance().getService(new MyThreadNew(this, handler, "index/area_region", "", 0, 0));
    }
    /**
     * Expects content.city_list to be an object whose keys each hold an array of cities with name,
     * code and city_id; code is stored as the initial. If status is not "200" or parsing throws,
     * the list stays empty or partly filled, but it is still sorted, shown and indexed below.
     */
    private void getcontent(String result) {
        cityModelList = new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(result);
            String status=jsonObject.getString("status");
            if (status.equals("200")) {
                JSONObject jsonObject1=jsonObject.getJSONObject("content");
                //获取城市列表
                JSONObject data=jsonObject1.getJSONObject("city_list");
                Log.e("data==>",data+"");
                Iterator<String> citykey = data.keys();
                while(citykey.hasNext()){
                    String city=citykey.next();
                    JSONArray res =data.getJSONArray(city);
                    for (int i=0;i<res.length();i++){
                        JSONObject result1=res.getJSONObject(i);
                        CityModel cityList=new CityModel();
                        cityList.setValueName(result1.getString("name"));
                        cityList.setInitial(result1.getString("code"));
                        cityList.setCity_id(result1.getString("city_id"));
                        cityModelList.add(cityList);
                    }

                }



            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sorting must come before saveCity, because saveCity finds group starts by comparing
        // neighbouring initials.
        Collections.sort(cityModelList,pinyinComparator);
        listAdapter = new Selected_AreaAdapter(this, cityModelList);
        selected_area_lv.setAdapter(listAdapter);
        listAdapter.setOnSelectClickListener(this);
        saveCity();
    }

    /**
     * Records the first index of each run of equal initials. For initials A, A, B: at i=0 the
     * previous value " " differs, so A and the first city's name map to 0; i=1 matches and is
     * skipped; at i=2 B maps to 2. Entries of sections that are not group starts stay null.
     */
    private void saveCity() {
        alphaIndexer = new HashMap<>();
        sections = new String[cityModelList.size()];
        for (int i = 0; i < cityModelList.size(); i++) {
            String currentStr = cityModelList.get(i).getInitial();
            String previewStr = (i - 1) >= 0 ? cityModelList.get(i - 1)
                    .getInitial() : " ";
            if (!previewStr.equals(currentStr)) {
                String name = cityModelList.get(i).getValueName();
                String value= cityModelList.get(i).getInitial();
                alphaIndexer.put(name, i);
                alphaIndexer.put(value, i);
                sections[i] = value;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conversation_back:
                // Stores the result before finish so the caller receives the current selection.
                initBack();
                finish();
                break;
            case R.id.selected_area_delete:
                //清空输入框
                selected_area_ed.setText("");
                break;
            case R.id.selected_area_tv:
                //查询
                Hide_Keyboard();
                // A non-empty query is applied only here, not while typing.
                filterData(selected_area_ed.getText().toString());
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an emptied field triggers filtering, which restores the full list and hides the
            // clear button.
            if (TextUtils.isEmpty(selected_area_ed.getText().toString())) {
                filterData(selected_area_ed.getText().toString());

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private class ListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no group in the full list are ignored. If the adapter's current,
            // possibly filtered, list has no such group it returns -1, so the full list is
            // restored and the "no match" text hidden before looking up the position again.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = listAdapter.getPositionForSection(s.charAt(0));
                if (position == -1) {
                    listAdapter.updateListView(cityModelList);
                    position = listAdapter.getPositionForSection(s.charAt(0));
                    selected_area_empty.setVisibility(View.GONE);
                }
                    selected_area_lv.setSelection(position);
                    overlay.setText(((CityModel) listAdapter.getList().get(position)).getInitial());
                    overlay.setVisibility(View.VISIBLE);
                    // Removing the pending hide first restarts the 1.5-second timer, so quick
                    // letter changes keep the overlay visible.
                    handler.removeCallbacks(overlayThread);
                    // 延迟1.5秒后执行，让overlay为不可见
                    handler.postDelayed(overlayThread, 1500);
                }
            }
        }

    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The letter overlay is its own window, which cannot be touched or focused, so touches
        // reach the list beneath it; it has to be removed in onDestroy.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }
    /**
     * Does nothing until getcontent has built the list and adapter. An empty query shows
     * cityModelList itself; otherwise LocalGroupSearch picks matching cities into a new list. The
     * cast holds because getcontent always creates cityModelList as an ArrayList.
     */
    private void filterData(String filterStr) {
        if (cityModelList == null || listAdapter == null) {
            return;
        }
        List<CityModel> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = cityModelList;
            //当文本框为空时，把删除X变为隐藏的
            selected_area_delete.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            List<CityModel> lists = LocalGroupSearch.searchGroup(
                    filterStr.toString(),
                    (ArrayList<CityModel>) cityModelList);
            filterDateList.addAll(lists);
            //当文本框有内容时，把删除X变为显示的
            selected_area_delete.setVisibility(View.VISIBLE);
        }
        //当数据为空时，显示抱歉，没有匹配的城市
        if (filterDateList.size()==0){
            selected_area_empty.setVisibility(View.VISIBLE);
        }else {
            selected_area_empty.setVisibility(View.GONE);
        }
        // Results are sorted again so the adapter's letter lookups see grouped initials.
        Collections.sort(filterDateList, pinyinComparator);
        listAdapter.updateListView(filterDateList);
    }

    @Override
    public void setOnSelectClickListener(View view, int position) {
        // position indexes the adapter's current list, which may be a filtered subset, so the city
        // is read from there and not from cityModelList.
        String city=((CityModel)listAdapter.getList().get(position)).getValueName();
        //只能添加6个城市
        if (list.size()<=5){
            for (int i=0;i<list.size();i++) {
                // Duplicates are detected by city name only; a match shows a message and adds
                // nothing.
                if (list.get(i).get("CityValueName").equals(city)) {
                    deleteSuccessDialog = new DeleteDialog(this, "您已经选择了该城市", countDownTimer, R.drawable.error_yanzhengma);
                    return;
                }
            }
            citymap = new HashMap<String, String>();
            citymap.put("CityInitial", ((CityModel) listAdapter.getList().get(position)).getInitial());
            citymap.put("CityValueName", city);
            citymap.put("CityId", ((CityModel) listAdapter.getList().get(position)).getCity_id());
            list.add(citymap);
            // The grid adapter may not exist yet if no cities came in through the intent, so it is
            // created on the first addition.
            if (list != null && list.size() != 0) {
                if (gridAdapter == null) {
                    gridAdapter = new Selected_GridAdapter(this, list);
                    selected_area_gridview.setAdapter(gridAdapter);
                } else {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }else {
            deleteSuccessDialog = new DeleteDialog(this, "最多只能添加6个城市", countDownTimer, R.drawable.error_yanzhengma);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay window added in initOverlay.
        windowManager.removeViewImmediate(overlay);
    }

    /**
     * 拦截物理键返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                // The hardware back key follows the same path as the on-screen back button: set
                // the result, then finish, and consume the event.
                initBack();
                this.finish();
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;

        }
        return result;
    }

    private void initBack() {
        Intent intent=new Intent(Selected_AreaActivity.this,AllClassify_Onther.class);
        intent.putExtra("cityLists", (Serializable) list);
        // Result code 2213 carries the chosen cities under "cityLists", the same extra name
        // onCreate reads.
        setResult(2213,intent);
    }
}
