/*
 * Shows paged search results for a keyword and lets the user search again, open a result, or go
 * back. The first keyword comes from the "tv" intent extra. initdate sends a page-numbered request
 * to work562/search through Client, and the Handler built in onCreate sends replies tagged 0 to
 * getcontent, which replaces the list, and replies tagged 1 to loadmore, which appends to it.
 * Pull-to-refresh resets the page to 1, pulling up adds 1, and a page with fewer than 10 items
 * ends paging. Each submitted search is stored once in a local SearchData table, and the last
 * submitted text is returned as the "read" result when the screen closes.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.AllClassifyListAdapter;
import com.dp0086.dqzb.head.model.AllClassInfo;
import com.dp0086.dqzb.head.model.SearchData;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailActivity;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailNewActivity;
import com.dp0086.dqzb.order.activity.SendTaskDetailActivity;
import com.dp0086.dqzb.order.activity.SendTaskDetailNewActivity;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Head_F_Search_Detail extends CommentActivity implements View.OnTouchListener,XListView.IXListViewListener {

    private LinearLayout popupwindow_layout;
    private XListView common_listview;
    /**
     * Passed unchanged to every AllClassifyListAdapter this screen creates.
     */
    private Boolean show = true;
    private Handler handler;
    /**
     * Results the adapter shows: getcontent replaces this with a new list and loadmore appends to
     * it, so the adapter built by the last getcontent must still wrap this same list object.
     */
    private List<AllClassInfo.ContentBean> alllist;
    private AllClassifyListAdapter allClassifyListAdapters;
    private SharedPreferences sharedPreferences;
    /**
     * One-based page number sent with each request; a refresh or a new search resets it to 1, and
     * each pull-up adds 1.
     */
    private int page=1;
    private LinearLayout head_hot_iv;
    /**
     * Holds only the most recently received page; onLoadMore reads its size to decide whether
     * another page may exist.
     */
    private List<AllClassInfo.ContentBean> datas;
    private TextView head_f_search_empty;
    private TextView head_detail_back;
    private LinearLayout head_hot_search_detail;
    private ImageView head_hot_delete_detail;
    private DbUtils Db;
    /**
     * Searchcontent is the keyword sent to the server. Searchcont is the text last submitted with
     * the search button and is what both back paths return, so it stays null until the user
     * submits once.
     */
    private String Searchcontent,Searchcont;

    private EditText head_hot_detail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_f_search_detail);
        common_listview = (XListView) findViewById(R.id.common_listview);
        sharedPreferences= MyContext.getInstance().getSharedPreferences();
        // Created on the main thread, so replies are handled there: initdate passes 0 and
        // onLoadMore passes 1 as the fifth MyThreadNew argument, and the switch below routes on
        // those same values.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        //数据请求成功后数据解析
                        getcontent(msg.obj.toString());
                        break;
                    case 1:
                        loadmore(msg.obj.toString());
                        break;
                }
            }
        };
        // initview must run before initdate because it reads the "tv" extra into Searchcontent,
        // and before initlistener because the listeners attach to views it looks up.
        initview();
        initdate();
        initlistener();
    }

    public void initview(){
        Db= DbUtils.create(this);
        common_listview.setPullLoadEnable(true);
        common_listview.setPullRefreshEnable(true);
        common_listview.setXListViewListener(this);
        head_hot_search_detail = (LinearLayout) findViewById(R.id.head_hot_search_detail);
        head_hot_delete_detail = (ImageView) head_hot_search_detail.findViewById(R.id.head_hot_delete);
        head_hot_detail = (EditText) head_hot_search_detail.findViewById(R.id.head_hot_ed);

        // Visible from the start; the TextWatcher in initlistener hides it only after the text
        // later becomes empty.
        head_hot_delete_detail.setVisibility(View.VISIBLE);
        head_detail_back = (TextView) head_hot_search_detail.findViewById(R.id.head_hot_back);
        head_f_search_empty = (TextView) findViewById(R.id.head_f_search_empty);

        head_hot_iv = (LinearLayout) findViewById(R.id.head_hot_iv);
        if(getIntent().getStringExtra("tv")!=null){
            Searchcontent = getIntent().getStringExtra("tv");
            head_hot_detail.setText(Searchcontent);
        }
        // Puts the cursor after any prefilled keyword.
        head_hot_detail.setSelection(head_hot_detail.getText().length());

    }

    public void initdate(){
        // The reply is parsed by getcontent, which rebuilds the whole list from this page.
        Client.getInstance().getService(new MyThreadNew(Head_F_Search_Detail.this,handler, "work562/search",
                "&keyword="+encodeKeyword(Searchcontent)+"&page="+page,0,0));
        loadProgress();
    }

    /**
     * Percent-encodes the keyword for the query string, for example "a b" becomes "a+b". UTF-8 is
     * a charset every Java platform must support, so the raw-text fallback is not reached in
     * practice. A null keyword, when there was no "tv" extra, is returned as null, and the
     * concatenation in initdate writes it as the text null.
     */
    private String encodeKeyword(String keyword){
        if (keyword == null) {
            return null;
        }
        try {
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return keyword;
        }
    }

    public void initlistener(){
        common_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header row, so the data index is position - 1. The
                // header opens nothing.
                int pos=position-1;
                if (pos < 0) {
                    return;
                }
                // An empty list means no load has filled it, so a toast is shown instead of
                // opening a detail screen.
                if (alllist.size() != 0) {
                    // identity selects the detail screen family ("10", "20" or "30"); any other
                    // value opens nothing.
                    switch (alllist.get(pos).getIdentity()) {
                        case "10":
                            // app_version is parsed as an integer, and 562 or higher opens the
                            // newer screen, so "561" takes the older branch. A non-numeric value
                            // throws NumberFormatException.
                            if(Integer.parseInt(alllist.get(pos).getApp_version())>=562){

                                startActivity(new Intent(Head_F_Search_Detail.this, SendTaskDetailNewActivity.class).putExtra("wid", alllist.get(pos).getWid()));
                            }else {
                                jump(Head_F_Search_Detail.this, SendTaskDetailActivity.class, new String[]{"wid"}, new Object[]{alllist.get(pos).getWid()}, null);
                            }
                            break;
                        case "20":
                            if(Integer.parseInt(alllist.get(pos).getApp_version())>=562){
                                //跳转的是新的详情界面
                                startActivity(new Intent(Head_F_Search_Detail.this, ReceiverTaskDetailNewActivity.class).putExtra("wid", alllist.get(pos).getWid()));
                            }else {
                                jump(Head_F_Search_Detail.this, ReceiverTaskDetailActivity.class, new String[]{"wid"}, new Object[]{alllist.get(pos).getWid()}, null);
                            }
                            break;
                        case "30":
                            if(Integer.parseInt(alllist.get(pos).getApp_version())>=562){

                                // Only this branch also forwards status_label to the detail
                                // screen.
                                startActivity(new Intent(Head_F_Search_Detail.this, AllOrderDetailsActivity.class).putExtra("wid", alllist.get(pos).getWid()).putExtra("status_label",alllist.get(pos).getStatus_label()));
                            }else {
                                jump(Head_F_Search_Detail.this,AllClassify_Onther.class, new String[] {"wid"}, new Object[] {alllist.get(pos).getWid()},1);
                            }
                            break;
                    }

                } else {
                    toast("网络加载慢，请检查网络");
                }

            }
        });
        //对文本编辑框进行删除的点击事件
        head_hot_delete_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_hot_detail.setText("");
            }
        });
        //实现文本是否为空隐藏按钮
        head_hot_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    head_hot_delete_detail.setVisibility(View.GONE);
                } else {
                    head_hot_delete_detail.setVisibility(View.VISIBLE);
                }
            }
        });
        head_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 1 with "read" set to the last submitted search text;
                // onBackPressed returns the same result.
                Intent intent = new Intent();
                intent.putExtra("read", Searchcont);
                setResult(1, intent);
                finish();
            }
        });

        head_hot_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Searchcont=head_hot_detail.getText().toString();
                if (TextUtils.isEmpty(Searchcont)) {
                    toast("不能输入为空");
                } else {
                    //放进数据库进行查询
                    SearchData searchModel=new SearchData();
                    searchModel.setContent(Searchcont);
                    try {
                        // Deleting matching rows before saving keeps each search text stored once,
                        // as the newest row. A DbException is only printed, and the search still
                        // runs.
                        List<SearchData> grids= Db.findAll(Selector.from(SearchData.class).where("content","=",Searchcont));
                        Db.deleteAll(grids);
                        Db.save(searchModel);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    //请求的数据为输入角落的内容
                    Searchcontent = Searchcont;
                    // Starts the new keyword from its first page.
                    page=1;
                    //调出网络请求
                    initdate();
                }
            }
        });
    }

    //首次获取数据
    public void getcontent(String result){
        Log.i("getcontent", "getcontent: "+result);
        // A fresh list on every reply, so a refresh or a new search discards earlier pages instead
        // of appending to them.
        alllist=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(result);
            switch (jsonObject.getString("status")){
                case "200":
                    Gson gson =new Gson();
                    AllClassInfo allInfo= gson.fromJson(result, AllClassInfo.class);
                    datas = allInfo.getData();
                    //判断如果返回为空
                    if(datas.size()!=0){
                        for (int i=0;i<datas.size();i++){
                            alllist.add(datas.get(i));
                        }
                        //进行判断上拉显示
                        common_listview.setPullLoadEnable(datas.size()<10? false:true);
                        // A new adapter wraps the new alllist; loadmore later relies on this
                        // adapter sharing that list.
                        allClassifyListAdapters=new AllClassifyListAdapter(Head_F_Search_Detail.this,alllist,show);
                        common_listview.setAdapter(allClassifyListAdapters);
                        allClassifyListAdapters.notifyDataSetChanged();
                        refreshSet();
                        loadDismiss();
                        common_listview.setVisibility(View.VISIBLE);
                        head_f_search_empty.setVisibility(View.GONE);
                    }else{
                        refreshSet();
                        common_listview.setVisibility(View.GONE);
                        head_f_search_empty.setVisibility(View.VISIBLE);
                        loadDismiss();
                    }
                    break;
                case "400":
                    if(alllist!=null){
                        alllist.clear();
                        // Putting an adapter over the emptied list blanks earlier results before
                        // the empty view is shown.
                        allClassifyListAdapters=new AllClassifyListAdapter(Head_F_Search_Detail.this,alllist,show);
                        common_listview.setAdapter(allClassifyListAdapters);
                    }
                    common_listview.setPullLoadEnable(false);
                    common_listview.setVisibility(View.GONE);
                    head_f_search_empty.setVisibility(View.VISIBLE);
                    loadDismiss();
                    refreshSet();
                    toast("暂时没有数据");
                    break;
                // On a network failure the previous results stay visible; only the loading and
                // refresh indicators stop.
                case "network":
                    loadDismiss();
                    toast("网络异常，请检查网络");
                    head_f_search_empty.setVisibility(View.GONE);
                    refreshSet();
                    break;
            }
        } catch (JSONException e) {
            // An unparseable reply only stops the loading and refresh indicators.
            e.printStackTrace();
            loadDismiss();
            refreshSet();
        }
    }

    //上拉加载更多
    private void loadmore(String result){

        try {
            JSONObject jsonobject=new JSONObject(result);
            if(jsonobject.getString("status").equals("200")){
                Gson gson =new Gson();
                AllClassInfo allInfo= gson.fromJson(result, AllClassInfo.class);
                if(allInfo.getStatus().equals("200")){
                    datas = allInfo.getData();
                    for (int i=0;i<datas.size();i++){
                        // Appends to the list the current adapter wraps, so notifyDataSetChanged
                        // shows the new rows below the old ones.
                        alllist.add(datas.get(i));
                    }
                    allClassifyListAdapters.notifyDataSetChanged();
                    refreshSet();
                    loadDismiss();
                }
            }else if(jsonobject.getString("status").equals("400")){
                refreshSet();
                loadDismiss();
                // A 400 here means there is no further page, so pull-up is switched off.
                common_listview.setPullLoadEnable(false);
                toast("加载到底了...");
            }else if(jsonobject.getString("status").equals("network")){
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again: if page 3 fails, page goes back to 2 and the next pull requests 3.
                page=page-1;
                toast("网络加载慢，请检查网络");
                refreshSet();
                loadDismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //刷新数据
    @Override
    public void onRefresh() {
        // Reloads from page 1 through getcontent, which replaces all loaded items.
        page=1;
        initdate();
    }

    //加载更多数据
    @Override
    public void onLoadMore() {
        page=page+1;
        // A request is sent only when the list is non-empty and the last page had 10 or more
        // items; otherwise init ends paging without a request.
        if(alllist.size()!=0){
            if(datas.size()>=10){
                Client.getInstance().getService(new MyThreadNew(Head_F_Search_Detail.this,handler, "work562/search",
                        "&keyword="+encodeKeyword(Searchcontent)+"&page="+page,1,0));
                loadProgress();
            }else{
                init();
            }
        }else{
            init();
        }
    }


    public void init(){
        // Ends paging: stops the indicators, turns off pull-up and tells the user the end was
        // reached.
        refreshSet();
        loadDismiss();
        common_listview.setPullLoadEnable(false);
        toast("加载到底了...");
    }

    //接受到数据后设置listview
    public void refreshSet(){
        // Stops both the header and footer animations, whichever one started the load.
        common_listview.stopRefresh();
        common_listview.stopLoadMore();
        common_listview.setRefreshTime("刚刚");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popupwindow_layout.setVisibility(View.GONE);
        // Returning true consumes the touch.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the back button in the search bar.
        Intent intent = new Intent();
        intent.putExtra("read",Searchcont);
        setResult(1, intent);
        finish();
    }
}
