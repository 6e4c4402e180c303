/*
 * Shows one status tab of entries as a paged pull-to-refresh list, fetched from "work562/f_list"
 * with a status value chosen from the "arg" argument. The view is inflated once in onCreate and
 * handed back by each onCreateView, which loads page 1. lazyLoad, onRefresh and a return from the
 * detail screen also reload page 1, while onLoadMore asks for the next page. The Handler sends
 * case 0 answers to getResult, which rebuilds the list and adapter, and case 1 answers to
 * loadmore, which appends. The page counter i is shared by all these paths, and close() ends both
 * list indicators after each handled response.
 */
package com.dp0086.dqzb.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.order.adapter.MySendTaskListAdapter;
import com.dp0086.dqzb.order.model.MySendTaskInfo;
import com.dp0086.dqzb.util.CommentFragment;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemFragment extends CommentFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
    private View view;
    private XListView xListView;
    /**
     * Page number sent as "&page=". It is reset to 1 before every page-1 load, raised by
     * onLoadMore before its request, and lowered again when a load-more answer is "network".
     */
    private int i = 1;
    private Handler handler;
    TextView emptyText;
    /**
     * Backing list of the adapter. It is replaced by a fresh copy on each successful page-1 result
     * and appended to by loadmore. It stays null until the first such result, which onItemClick
     * checks before indexing it.
     */
    List<MySendTaskInfo.ContentBean> mLists;
    private MySendTaskListAdapter mAdapter;
    List<MySendTaskInfo.ContentBean> mList;
    private SharedPreferences sharedPreferences;
    /**
     * Set only in onCreateView and never cleared, so lazyLoad does nothing before the first
     * onCreateView and reloads page 1 on every call after it.
     */
    private boolean isFirst;
    private String arg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view object from onCreate is returned on every call, so it is first taken off
        // any parent left from an earlier call; removeAllViewsInLayout drops all of that parent's
        // children, not just this view.
        ViewGroup parent=(ViewGroup)view.getParent();
        if(parent!=null){
            parent.removeAllViewsInLayout();
        }
        xListView.setOnItemClickListener(this);
        isFirst = true;
        // The fragment must be created with arguments holding "arg"; with no arguments
        // getArguments() returns null and this line throws.
        arg = getArguments().getString("arg");
        i = 1;
        initData(arg);
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater=getActivity().getLayoutInflater();
        view=inflater.inflate(R.layout.fragment_item, (ViewGroup) getActivity().findViewById(R.id.rltAll), false);
        xListView = (XListView)view.findViewById(R.id.common_listview);
        emptyText = (TextView)view.findViewById(R.id.empty);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Created in onCreate with no Looper argument, so it runs on the main thread and getResult
        // and loadmore can touch the views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        loadmore(msg.obj.toString());
                        break;
                }
            }
        };
    }

    /**
     * Turns the tab label into the status value and asks for page i: "全部" is 0, "待定中" 1, "进行中" 2
     * and "退款中" 3, so page 1 of "进行中" sends "&page=1&status=2". Any other label sends nothing, and
     * a null label throws on equals. These requests pass 0 where onLoadMore passes 1, matching the
     * handler's two cases.
     */
    private void initData(String arg) {
        if (arg.equals("全部")) {
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/f_list", "&page=" +i+"&status=0", 0, 0));
        } else if (arg.equals("待定中")) {
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/f_list", "&page=" +i+"&status=1", 0, 0));
        } else if (arg.equals("进行中")) {
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/f_list", "&page=" +i+"&status=2", 0, 0));
        } else if (arg.equals("退款中")) {
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/f_list", "&page=" +i+"&status=3", 0, 0));
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isFirst) {
            arg = getArguments().getString("arg");
            i = 1;
            initData(arg);
        }

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mLists != null && position > 0) {
            Intent intent;
            // Positions count the list header, so position 1 is mLists index 0 and the header
            // (position 0) opens nothing. Tasks with
            // app_version 562 or higher open the new detail screen.
            if (Integer.parseInt(mLists.get(position-1).getApp_version())>=562){
                intent = new Intent(getActivity(), SendTaskDetailNewActivity.class);
            }else {
                intent = new Intent(getActivity(), SendTaskDetailActivity.class);
            }
            intent.putExtra("wid", mLists.get(position-1).getWid());
            startActivityForResult(intent, 1);
        }
    }

    private void getResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Only "200", "400" and "network" are acted on; any other status, or a JSONException,
            // returns without calling close(), so the list indicators stay as they were.
            if (object.getString("status").equals("200")){
                Gson gson = new Gson();
                MySendTaskInfo mstInfo = gson.fromJson(result.toString(), MySendTaskInfo.class);
                mList = mstInfo.getData();
                // A null data field shows "暂无数据" and keeps whatever list and adapter were shown
                // before.
                if (mList == null){
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    close();
                }else {
                    // Each page-1 result copies into a new list with a new adapter, so a refresh
                    // drops every page loaded before it.
                    mLists = new ArrayList<MySendTaskInfo.ContentBean>();
                    for (int i = 0; i < mList.size(); i++) {
                        mLists.add(mList.get(i));
                    }
                    xListView.setEmptyView(emptyText);
                    mAdapter = new MySendTaskListAdapter(getActivity(), mLists);
                    xListView.setAdapter(mAdapter);
                    xListView.setPullRefreshEnable(true);
                    // A page shorter than 10 entries is taken as the last one: 7 entries turn
                    // pull-to-load off, 10 leave it on.
                    xListView.setPullLoadEnable(mList.size() < 10 ? false : true);
                    // The listener is registered only on this path, after mLists and mAdapter are
                    // built, which loadmore depends on when it appends.
                    xListView.setXListViewListener(this);
                    close();
                }
            }else if (object.getString("status").equals("400")){
                // On "400" or "network" an earlier list is emptied and rebound; before any
                // successful load there is nothing to clear.
                if (mLists != null && mAdapter != null){
                    mLists.clear();
                    mAdapter = new MySendTaskListAdapter(getActivity(), mLists);
                    xListView.setAdapter(mAdapter);
                }
                close();
            }else if (object.getString("status").equals("network")){
                if (mLists != null && mAdapter != null) {
                    mLists.clear();
                    mAdapter = new MySendTaskListAdapter(getActivity(), mLists);
                    xListView.setAdapter(mAdapter);
                }
                Toast.makeText(getContext(), "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Appends one further page to mLists and refreshes the existing adapter instead of building a
     * new one; it reads mLists and mAdapter as getResult left them.
     */
    private void loadmore(String result) {
        Gson gson = new Gson();
        MySendTaskInfo mstInfo = gson.fromJson(result, MySendTaskInfo.class);
        switch (mstInfo.getStatus()) {
            case "200":
                mList = mstInfo.getData();
                if (mList == null) {
                    // A missing data field counts as an empty page, which then turns pull-to-load
                    // off through the size check below.
                    mList = new ArrayList<MySendTaskInfo.ContentBean>();
                }
                for (int i = 0; i < mList.size(); i++) {
                    mLists.add(mList.get(i));
                }
                xListView.setPullRefreshEnable(true);
                xListView.setPullLoadEnable(mList.size() < 10 ? false : true);
                mAdapter.notifyDataSetChanged();
                close();
                break;
            case "network":
                // Steps the page back so the next attempt asks for the same page: if page 3
                // failed, i returns to 2 and the next onLoadMore requests 3 again.
                i--;
                Toast.makeText(getActivity(), "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                close();
                break;
            case "400":
                // "400" is read as no more pages; i keeps the failed page number until a page-1
                // load resets it.
                xListView.setPullLoadEnable(false);
                Toast.makeText(getActivity(), "加载到底了...", Toast.LENGTH_SHORT).show();
                close();
                break;
        }
    }


    @Override
    public void onRefresh() {
        i = 1;
        initData(arg);
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so after page 1 the first load-more asks for
        // page 2. The 1 after the query matches the handler case for loadmore.
        i++;
        switch (arg) {
            case "全部":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/f_list", "&page=" +i+"&status=0", 1, 0));
                break;
            case "待定中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/f_list", "&page=" +i+"&status=1", 1, 0));
                break;
            case "进行中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/f_list", "&page=" +i+"&status=2", 1, 0));
                break;
            case "退款中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/f_list", "&page=" +i+"&status=3", 1, 0));
                break;
        }
    }

    /**
     * Ends both the pull-refresh and the load-more indicator; the result handlers call it
     * whichever request was pending.
     */
    public void close() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded from page 1 only when the detail screen returned data.
        if (requestCode == 1 && data != null){
            i = 1;
            initData(arg);
        }
    }
}
