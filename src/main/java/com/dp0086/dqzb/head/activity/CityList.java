/*
 * Screen that lets the user pick a city and returns the choice to its caller as the extras dqCity,
 * dqID and dqCityId through setResult. onCreate builds the views, requests the city list from
 * index/area_region, loads recently picked cities from the local xUtils database and starts Baidu
 * location. The handler sends each server reply to the matching parser: getcontent fills the full
 * and hot city lists, and getLocationCityId fills the ids of the located city. The full list is
 * shown in pinyin order with letter headers, and a letter side bar jumps into it. Typing in the
 * search box filters that list and also fills a separate track list. Every pick path first deletes
 * stored rows with the same city name, then saves the chosen city and finishes, so the recent grid
 * keeps one row per name.
 */
package com.dp0086.dqzb.head.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.CityLvTrackAdapter;
import com.dp0086.dqzb.head.adapter.Head_HotCity_Adapter;
import com.dp0086.dqzb.head.adapter.SearchHistoryAdapter;
import com.dp0086.dqzb.head.model.CityModel;
import com.dp0086.dqzb.head.util.ClassifyGridView;
import com.dp0086.dqzb.head.util.LocalGroupSearch;
import com.dp0086.dqzb.head.util.MyLetterListView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.PinyinComparator;
import com.dp0086.dqzb.util.ToolUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityList extends CommentActivity  {
    private ListView mCityLit;
    private MyLetterListView letterListView;
    /**
     * Keys are both city names and initials, recorded while ListAdapter is built; the letter
     * listener only checks whether a touched letter exists as a key, so the stored index values
     * are never read.
     */
    private HashMap<String, Integer> alphaIndexer;
    private LinearLayout allclassify_back;
    private TextView head_city_empty;
    private ImageView left_title;
    private TextView overlay;
    private OverlayThread overlayThread;
    private Handler handler;
    private String[] sections;
    private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类
    private DbUtils db;
    private ListAdapter listAdapter;
    private List<CityModel> cityModelist;//全部城市数据
    private List<CityModel> cityGridlist;//热门城市数据
    private List<CityModel> citylist;
    /**
     * Recently picked cities read from the database; the recent grid's click handler indexes into
     * this list, which is the same list given to historyAdapter.
     */
    private List<CityModel> list=new ArrayList<CityModel>();//最近访问城市数据
    /**
     * Shared by reference with trackAdapter, so filterData changes it in place with clear and
     * addAll instead of assigning a new list.
     */
    private List<CityModel> trackDatas=new ArrayList<>();
    private String dqcity,dqid,dqcityId;
    WindowManager windowManager;
    private EditText head_citylist_ed;
    private ImageView head_city_delete;
    private ClassifyGridView head_hot_city_gv;
    private ClassifyGridView head_hot_nearcity_gv;
    private TextView head_city,head_now_city;
    private Head_HotCity_Adapter seriesAdapter;
    private SearchHistoryAdapter historyAdapter;
    private String select;
    private CityLvTrackAdapter trackAdapter;
    private ListView lvTrack;
    private TextView city_locate_state;
    private LocationClient mLocClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Filled by the location flow: locationCity gets the located name, and locationId and city_id
     * get the ids from getLocationCityId; both ids stay empty strings until that reply arrives,
     * and the locate-state click sends whatever they hold at that moment.
     */
    private String locationCity="";
    private String locationId="";
    private String city_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_citylist);
        // Routes server replies: what 1 is the city-list reply parsed by getcontent, what 2 is the
        // city-id reply parsed by getLocationCityId; the area_region request passes 1 and the
        // get_cityid request passes 2.
        handler = new Handler(){
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        getcontent(msg.obj.toString());
                        break;
                    case 2:
                        getLocationCityId(msg.obj.toString());
                        break;

                }
            }
        };

        // Order matters: initview finds mCityLit before initdate adds the header to it, initdate
        // creates the header views that initlistener wires, and showContacts runs last because
        // loadLocation writes to city_locate_state inside that header.
        initview();//控件初始化
        initdate();//数据初始化
        initlistener();//监听初始化
        showContacts();//定位城市
    }
    private void initview() {
        setStatusColor(getResources().getColor(R.color.bluecolor));
        // Starts the city-list request at once; its reply is parsed by getcontent, which is also
        // the only place listAdapter is created.
        Client.getInstance().getService(new MyThreadNew(CityList.this,handler,
                "index/area_region","",1,0));
        pinyinComparator = new PinyinComparator();
        db = DbUtils.create(CityList.this);
        mCityLit = (ListView)findViewById(R.id.public_allcity_list);
        mCityLit.setOnItemClickListener(new CityListOnItemClick());
        letterListView=(MyLetterListView)findViewById(R.id.cityLetterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        left_title=(ImageView)findViewById(R.id.left_title);
        allclassify_back=(LinearLayout)findViewById(R.id.allclassify_back);
        head_city_empty=(TextView)findViewById(R.id.head_city_empty);
        // Created here so the letter listener finds an empty map rather than null before
        // ListAdapter builds its own replacement.
        alphaIndexer=new HashMap<String,Integer>();
        overlayThread=new OverlayThread();
        initOverlay();
        // initdate replaces this reference with the grid inside the list header, so the click
        // listener set in initlistener goes to the header copy.
        head_hot_city_gv=(ClassifyGridView)findViewById(R.id.head_hot_city_gv);//热门城市
        head_now_city=(TextView)findViewById(R.id.title);//title值
        lvTrack= (ListView)findViewById(R.id.lvTrack);
        trackAdapter=new CityLvTrackAdapter(CityList.this, trackDatas);
        lvTrack.setAdapter(trackAdapter);
    }

    /**
     * Inflates the list header, which holds the locate state, the recent grid, the hot grid and
     * the nationwide entry, and adds it to the city list; rows in mCityLit are therefore shifted
     * by the header count, which the letter listener adds back.
     */
    private void initdate() {
        if (getIntent().getStringExtra("select")!=null){
            select = getIntent().getStringExtra("select");
        }else {
            select = null;
        }
        View view=View.inflate(CityList.this, R.layout.headview_item, null);
        city_locate_state=(TextView)view.findViewById(R.id.city_locate_state);
        head_hot_nearcity_gv = (ClassifyGridView)view.findViewById(R.id.head_hot_nearcity_gv);//最近访问的
        head_hot_city_gv=(ClassifyGridView)view.findViewById(R.id.head_hot_city_gv);//热门城市
        head_city=(TextView)view.findViewById(R.id.head_city);

        LinearLayout ly = (LinearLayout) findViewById(R.id.head_ly_citylist);
        head_citylist_ed = (EditText)ly.findViewById(R.id.head_citylist_ed);//搜索
        head_city_delete=(ImageView)ly.findViewById(R.id.head_city_delete);
        mCityLit.addHeaderView(view, null, false);
        ToolUtils.limitEditText(CityList.this, head_citylist_ed);
    }
    private void initlistener() {
        // Each text change refilters at once on the trimmed text, so input made only of spaces
        // counts as empty and restores the full list.
        head_citylist_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString().trim());
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        head_city_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires onTextChanged, which runs filterData with an empty
                // string; changeData then sets the full list again.
                head_citylist_ed.setText("");
                listAdapter.changeData(cityModelist);
            }
        });


        // The select extra decides the title: with it, the title shows the hallCity extra; without
        // it, the head_city extra, or the nationwide label if that is absent. Both branches load
        // the recent cities in the same way.
        try {
            if (getIntent().getStringExtra("select")!=null){
                select = getIntent().getStringExtra("select");
                String hallCity = getIntent().getStringExtra("hallCity");
                head_now_city.setText("当前城市-"+hallCity);
                // The true flag sorts descending by keyId; a DbException skips the grid setup and
                // leaves list as it was.
                list=db.findAll(Selector.from(CityModel.class).orderBy("keyId",true));
                if (list!=null&&list.size()!=0){
                    historyAdapter=new SearchHistoryAdapter(CityList.this, list);
                    head_hot_nearcity_gv.setAdapter(historyAdapter);
                }
            }else {
                select = null;
                list=db.findAll(Selector.from(CityModel.class).orderBy("keyId",true));
                if (list!=null&&list.size()!=0){
                    historyAdapter=new SearchHistoryAdapter(CityList.this, list);
                    head_hot_nearcity_gv.setAdapter(historyAdapter);
                }
                if (getIntent().getStringExtra("head_city")!=null){
                    head_now_city.setText("当前城市-"+getIntent().getStringExtra("head_city"));
                }else {
                    head_now_city.setText("当前城市-"+"全国");
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        city_locate_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the label holds a located city name, not the "locating" or
                // "failed" placeholder texts set by the location code.
                if (city_locate_state.getText().toString()!=null && !city_locate_state.getText().toString().equals("正在定位...")&& !city_locate_state.getText().toString().equals("定位失败")){
                    List<CityModel> gridlist = new ArrayList<CityModel>();
                    CityModel gridModel = new CityModel();
                    gridModel.setValueName(city_locate_state.getText().toString());
                    gridModel.setCity_id(city_id);
                    gridModel.setId(locationId);
                    dqcity=gridModel.getValueName();
                    dqcityId=gridModel.getCity_id();
                    dqid=gridModel.getId();
                    if (!TextUtils.isEmpty(dqcity)){
                        try {
                            // Deleting rows with the same name before saving keeps one stored row
                            // per city name; a DbException is only printed, and the result is
                            // still returned.
                            List<CityModel> local = db.findAll(Selector.from(CityModel.class).where("valueName", "=", dqcity));
                            db.deleteAll(local);
                            db.save(gridModel);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent localintent = new Intent();
                    localintent.putExtra("dqCity", dqcity);
                    localintent.putExtra("dqID", dqid);
                    localintent.putExtra("dqCityId", dqcityId);
                    // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read
                    // these extras without testing for RESULT_OK.
                    setResult(0, localintent);
                    CityList.this.finish();
                }
            }
        });
        head_hot_nearcity_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                List<CityModel> gridlist = new ArrayList<CityModel>();
                CityModel gridModel = new CityModel();
                if (gridModel != null) {
                    // position is used as an index into list, the list handed to historyAdapter.
                    dqcity=list.get(position).getValueName();
                    dqid=list.get(position).getId();
                    dqcityId=list.get(position).getCity_id();
                    gridModel.setValueName(dqcity);
                    gridModel.setId(dqid);
                    gridModel.setCity_id(dqcityId);
                    if (!TextUtils.isEmpty(dqcity)){
                        try {
                            List<CityModel> gridPost = db.findAll(Selector.from(CityModel.class).where("valueName", "=", dqcity));//重复的删除
                            db.deleteAll(gridPost);
                            // Saves the stored object itself rather than gridModel, so every field
                            // it already carries is kept.
                            db.save(list.get(position));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("dqCity", dqcity);
                    intent.putExtra("dqID", dqid);
                    intent.putExtra("dqCityId", dqcityId);
                    setResult(0, intent);
                    CityList.this.finish();
                }
            }

        });
        //热门城市
        head_hot_city_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                List<CityModel> gridlist = new ArrayList<CityModel>();
                CityModel gridModel = new CityModel();
                if (gridModel != null) {
                    // cityGridlist comes from the hot_city array in getcontent, whose entries
                    // carry a server id.
                    dqcity=cityGridlist.get(position).getValueName();
                    dqid=cityGridlist.get(position).getId();
                    dqcityId=cityGridlist.get(position).getCity_id();
                    gridModel.setValueName(dqcity);
                    gridModel.setId(dqid);
                    gridModel.setCity_id(dqcityId);
                    if (!TextUtils.isEmpty(dqcity)){
                        try {
                            List<CityModel> gridPost = db.findAll(Selector.from(CityModel.class).where("valueName", "=", dqcity));
                            db.deleteAll(gridPost);
                            db.save(cityGridlist.get(position));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("dqCity", dqcity);
                    intent.putExtra("dqID", dqid);
                    intent.putExtra("dqCityId", dqcityId);
                    setResult(0, intent);
                    CityList.this.finish();
                }
            }

        });

        allclassify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityList.this.finish();
            }
        });
        //全国
        head_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CityModel> gridlist = new ArrayList<CityModel>();
                CityModel gridModel = new CityModel();
                // The nationwide choice uses "0" for both id and city_id, and it is stored in
                // history like any other city.
                gridModel.setValueName("全国");
                gridModel.setId("0");
                gridModel.setCity_id("0");

                dqcity=gridModel.getValueName();
                dqid=gridModel.getId();
                dqcityId=gridModel.getCity_id();
                if (!TextUtils.isEmpty(dqcity)){
                    try {
                        List<CityModel> all = db.findAll(Selector.from(CityModel.class).where("valueName", "=", dqcity));
                        db.deleteAll(all);
                        db.save(gridModel);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("dqCity", dqcity);
                intent.putExtra("dqID", dqid);
                intent.putExtra("dqCityId", dqcityId);
                setResult(0, intent);
                CityList.this.finish();
            }
        });
        lvTrack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<CityModel> gridlist = new ArrayList<CityModel>();
                // The item comes from trackAdapter, which shows trackDatas in search-result order,
                // not in the sorted order of the main list.
                CityModel city = (CityModel) lvTrack.getAdapter().getItem(position);
                if (city != null) {
                    dqcity=city.getValueName();
                    dqid=city.getId();
                    dqcityId=city.getCity_id();
                    if (!TextUtils.isEmpty(dqcity)){
                        try {
                            List<CityModel> listmodel = db.findAll(Selector.from(CityModel.class).where("valueName", "=", dqcity));
                            db.deleteAll(listmodel);
                            db.save(city);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("dqCity", dqcity);
                    intent.putExtra("dqID", dqid);
                    intent.putExtra("dqCityId", dqcityId);
                    setResult(0, intent);
                    CityList.this.finish();
                }
            }

        });

    }
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // listAdapter exists only after getcontent has parsed a successful reply, so text typed
        // before then is ignored.
        if (listAdapter == null) {
            return;
        }
        List<CityModel> filterDateList = new ArrayList<CityModel>();
        // Clearing on every call keeps lvTrack from showing earlier results; for empty input it
        // also stays hidden.
        trackDatas.clear();
        if (TextUtils.isEmpty(filterStr)) {
            // Empty input points at the full list instead of copying it, so the sort below
            // reorders cityModelist itself, which getcontent already left in pinyin order.
            filterDateList = cityModelist;
            head_city_delete.setVisibility(View.GONE);
            lvTrack.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            // The cast holds because getcontent always creates cityModelist as an ArrayList.
            List<CityModel> searchList = LocalGroupSearch.searchGroup(filterStr.toString(), (ArrayList<CityModel>) cityModelist);
            filterDateList.addAll(searchList);
            head_city_delete.setVisibility(View.VISIBLE);
            lvTrack.setVisibility(View.VISIBLE);
            // The track list gets the matches before the sort below, so it keeps the search order
            // while the main list shows them sorted; for example, results C then B appear as C, B
            // in lvTrack and as B, C in the main list.
            trackDatas.addAll(filterDateList);
            trackAdapter.notifyDataSetChanged();
        }
        if (filterDateList.size()==0){
            head_city_empty.setVisibility(View.VISIBLE);
        }else {
            head_city_empty.setVisibility(View.GONE);
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Only swaps the shown list; the letter indexes built in the ListAdapter constructor are
        // not rebuilt.
        listAdapter.updateListView(filterDateList);
    }

    private class  LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Only letters that appear as an initial in the full list get a response.
            if (alphaIndexer.get(s) != null) {
                int position;
                // The shown list is scanned for the first row whose upper-cased initial starts
                // with this letter. If a filtered list has none, -1 comes back, so the full list
                // is restored and searched again and the empty label is hidden, though the search
                // box keeps its text.
                position=listAdapter.getPositionForSection(s.charAt(0));
                if(position==-1){
                    listAdapter.updateListView(cityModelist);
                    position=listAdapter.getPositionForSection(s.charAt(0));
                    head_city_empty.setVisibility(View.GONE);
                }
                // Adding the header count turns an adapter position into a ListView row; with one
                // header, adapter position 5 is row 6.
                mCityLit.setSelection(position + mCityLit.getHeaderViewsCount());
                overlay.setText(((CityModel) listAdapter.getItem(position)).getInitial());
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the 1.5-second timer, so the letter
                // stays visible while the finger keeps moving.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * Adapter for the lettered city list; the shown list can be swapped through updateListView or
     * changeData, and section lookups scan that shown list linearly.
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityModel> citymodel;
        private Context context;
        public ListAdapter(Context context, List<CityModel> citys) {
            this.context=context;
            this.inflater = LayoutInflater.from(context);
            this.citymodel = citys;
            // Rebuilds the activity's alphaIndexer and sections from cityModelist, not from citys;
            // getcontent passes that same list, so they match at creation. At each index where the
            // previous city's name differs from the current initial, the index is stored under
            // both the name and the initial, and later indexes overwrite earlier ones.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[cityModelist.size()];
            for (int i = 0; i < cityModelist.size(); i++) {
                // 当前汉字拼音首字母
                String currentStr = cityModelist.get(i).getInitial();
                // 上一个城市名，如果不存在为" "
                String previewStr = (i - 1) >= 0 ? cityModelist.get(i - 1).getValueName() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = cityModelist.get(i).getValueName();
                    String value = cityModelist.get(i).getInitial();
                    alphaIndexer.put(name, i);
                    alphaIndexer.put(value, i);
                    sections[i] = value;
                }
            }
        }
        //更新ListView数据
        public void updateListView(List<CityModel> citys) {
            this.citymodel = citys;
            notifyDataSetChanged();
        }
        public void changeData(List<CityModel> list) {
            this.citymodel = list;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return citymodel.size();
        }

        @Override
        public Object getItem(int position) {
            return citymodel.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityModel mContent = citymodel.get(position);
            ViewHolder viewHolder=null;
            // Row views are reused through the ViewHolder tag, so every branch below sets the
            // header visibility explicitly.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.public_cityhot_item, null);
                viewHolder = new ViewHolder();
                viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                viewHolder.city_pinyin=(LinearLayout)convertView.findViewById(R.id.city_pinyin);
                viewHolder.name = (TextView) convertView.findViewById(R.id.public_cityhot_item_textview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A row shows its letter header only when it is the first row with that initial; for
            // example, initials B, B, C at rows 0 to 2 give row 1 the section 'B', whose first
            // position is 0, so row 1 hides the header and rows 0 and 2 show it.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
                viewHolder.city_pinyin.setVisibility(View.VISIBLE);
                viewHolder.alpha.setText(mContent.getInitial());
            } else {
                viewHolder.city_pinyin.setVisibility(View.GONE);
            }
            viewHolder.name.setText(citymodel.get(position).getValueName());
            return convertView;
        }
        public int getSectionForPosition(int position) {
            return citymodel.get(position).getInitial().charAt(0);
        }
        public int getPositionForSection(int section) {
            // Linear scan over the shown list; returns -1 when no row starts with the section's
            // char.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = citymodel.get(i).getInitial();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
        private class ViewHolder {
            LinearLayout city_pinyin;
            TextView alpha;
            TextView name;
        }
    }

    private void initOverlay() {
        // Adds a TextView straight to the window manager as an application window that takes
        // neither focus nor touches, so touches reach the list beneath. It stays invisible until a
        // letter is touched, and onDestroy removes it.
        overlay=(TextView)LayoutInflater.from(this).inflate(R.layout.overlay,null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager=(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }
    /**
     * A Runnable posted on handler, not a separate thread; it hides the letter overlay.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }
    public void getcontent(String result) {

        // The three lists are reset first, so an empty reply or a parse error leaves them empty or
        // partly filled, with no new adapters set.
        cityModelist = new ArrayList<CityModel>();
        cityGridlist = new ArrayList<CityModel>();
        citylist=new ArrayList<CityModel>();

        String s="";
        if (!result.equals("")){
            // Strips a leading byte order mark, which would make JSONObject reject the text.
            if (result.startsWith("\ufeff")) {
                s = result.substring(1);
            } else {
                s = result;
            }
            try {
                JSONObject objectout = new JSONObject(s);
                if(objectout.getString("status").equals("200")){
                    JSONObject data = objectout.getJSONObject("content");
                    JSONObject region = data.getJSONObject("city_list");
                    Log.e("data==>",""+region);
                    // city_list is an object whose keys each map to an array of cities, and each
                    // city's code becomes its initial; the key order does not matter because the
                    // list is sorted afterwards. These entries get no id.
                    Iterator<String> citykey = region.keys();
                    while (citykey.hasNext()) {
                        String city = citykey.next();
                        JSONArray res = region.getJSONArray(city);
                        for (int i = 0; i < res.length(); i++) {
                            JSONObject object = res.getJSONObject(i);
                            CityModel cityList = new CityModel();
                            cityList.setValueName(object.getString("name"));
                            cityList.setInitial(object.getString("code"));
                            cityList.setCity_id(object.getString("city_id"));
                            cityModelist.add(cityList);
                        }
                    }
                    // Hot cities carry an id but no initial, so they appear only in the grid,
                    // never in the lettered list.
                    JSONArray hot_region = data.getJSONArray("hot_city");
                    for (int i = 0; i < hot_region.length(); i++) {
                        JSONObject object = hot_region.getJSONObject(i);
                        CityModel cityList = new CityModel();
                        cityList.setValueName(object.getString("name"));

                        cityList.setCity_id(object.getString("city_id"));
                        cityList.setId(object.getString("id"));
                        cityGridlist.add(cityList);
                    }
                    // The sort has to come before the ListAdapter constructor, which builds its
                    // letter indexes from the order of cityModelist.
                    Collections.sort(cityModelist, pinyinComparator);
                    listAdapter = new ListAdapter(CityList.this, cityModelist);
                    mCityLit.setAdapter(listAdapter);
                    seriesAdapter=new Head_HotCity_Adapter(CityList.this, cityGridlist);
                    head_hot_city_gv.setAdapter(seriesAdapter);
                    // Rebinds the recent grid with whatever list initlistener loaded from the
                    // database.
                    if (list!=null){
                        historyAdapter=new SearchHistoryAdapter(CityList.this, list);
                        head_hot_nearcity_gv.setAdapter(historyAdapter);
                    }
                }else if(objectout.getString("status").equals("400")){
                    toast("暂时没有数据");
                }else if(objectout.getString("status").equals("network")){
                    toast("网络加载慢，请检查网络");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    class CityListOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            List<CityModel> gridlist = new ArrayList<CityModel>();
            // mCityLit's adapter wraps listAdapter together with the header, so getItem takes the
            // raw pos with the header counted; the header was added as not selectable.
            CityModel city = (CityModel) mCityLit.getAdapter().getItem(pos);
            if (city != null) {
                dqcity=city.getValueName();
                // Cities in the full list are never given an id in getcontent, so dqID carries
                // whatever CityModel holds by default.
                dqid=city.getId();
                dqcityId=city.getCity_id();
                if (!TextUtils.isEmpty(dqcity)){
                    try {
                        List<CityModel> listmodel = db.findAll(Selector.from(CityModel.class).where("valueName", "=", dqcity));
                        db.deleteAll(listmodel);
                        db.save(city);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("dqCity", dqcity);
                intent.putExtra("dqID", dqid);
                intent.putExtra("dqCityId", dqcityId);
                setResult(0, intent);
                CityList.this.finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay added to the window in initOverlay, and stops the location client if
        // loadLocation created one.
        windowManager.removeViewImmediate(overlay);
        if (mLocClient!=null)mLocClient.stop();
    }
    public void loadLocation() {
        city_locate_state.setText("正在定位...");
        // The client is created and configured once, with myListener registered; later calls only
        // start it again. The 1000 ms scan span makes it report repeatedly until the listener
        // stops it after the first city name.
        if (mLocClient == null){
            mLocClient = new LocationClient(getApplicationContext());// 声明LocationClient类
            mLocClient.registerLocationListener(myListener);// 注册监听函数

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setIsNeedAddress(true);
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
        }

        // 开启定位
        mLocClient.start();
        mLocClient.requestLocation();
    }
    public void showContacts() {
        // 检查是否有权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
                ) {
            loadLocation();
        } else {
            // 没有权限，去申请权限
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    },
                    1223);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1223:
                // Only the first result, coarse location, is checked; on a grant, showContacts
                // runs again and checks all three before locating.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContacts();
                } else {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                } break;
        }
    }
    /**
     * 定位监听，获取到城市后显示并查询城市id
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location, or one without a city, sets the failure text; the client keeps
            // running in that case, so a later report can replace it.
            if (location != null){
                // Replaces the client's options with a new object that asks only for the address.
                LocationClientOption option = new LocationClientOption();
                option.setIsNeedAddress(true);
                mLocClient.setLocOption(option);

                String city=location.getCity();//获取城市
                String address=location.getAddrStr();   //获取详细地址信息
                if (location.getCity()!=null&&!location.getCity().equals("")){
                    final String city2=location.getCity();
                    // The label update and the city-id request run on the UI thread; the reply
                    // comes back on handler as message 2 and is parsed by getLocationCityId.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            city_locate_state.setText(city2);
                            locationCity = city2;
                            Client.getInstance().getService(new MyThreadNew(CityList.this,handler,
                                    "index/get_cityid","city="+city2,2,0));

                        }
                    });
                    // Stopping after the first city name ends the repeated reports set up by the
                    // 1000 ms scan span.
                    mLocClient.stop();

                }else {
                    city_locate_state.setText("定位失败");
                }

            }else {
                city_locate_state.setText("定位失败");
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            // Shows the raw hotspot callback values as a toast.
            toast("s="+s+",i="+i);
        }
    }
    /**
     * Parses the get_cityid reply with the same byte order mark stripping and status handling as
     * getcontent; on status 200 it stores id and city_id for the locate-state click.
     */
    private void getLocationCityId(String result) {
        String s="";
        if (!result.equals("")){
            if (result.startsWith("\ufeff")) {
                s = result.substring(1);
            } else {
                s = result;
            }
            try {
                JSONObject objectout = new JSONObject(s);
                if(objectout.getString("status").equals("200")){
                    locationId=objectout.getJSONObject("content").getString("id");
                    city_id=objectout.getJSONObject("content").getString("city_id");
                }else if(objectout.getString("status").equals("400")){
                    toast("暂时没有数据");
                }else if(objectout.getString("status").equals("network")){
                    toast("网络加载慢，请检查网络");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
