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
import com.dp0086.dqzb.order.adapter.MyReceiverAdapter;
import com.dp0086.dqzb.order.model.ReceiverInfo;
import com.dp0086.dqzb.util.CommentFragment;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接单
 */
public class ReceiverFragment extends CommentFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private View view = null;
    private XListView listView;
    private Handler handler;
    private MyReceiverAdapter adapter;
    private SharedPreferences sharedPreferences;
    private List<ReceiverInfo.ContentBean> lists;
    /**
     * This is the 1-based page number sent with each list request.
     */
    private int index = 1;
    private TextView empty;
    private String status;
    private String arg;
    private boolean isFirst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.fragment_item,
                (ViewGroup) getActivity().findViewById(R.id.rltAll), false);
        listView = (XListView) view.findViewById(R.id.common_listview);
        empty = (TextView) view.findViewById(R.id.empty);
        sharedPreferences= MyContext.getInstance().getSharedPreferences();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once in onCreate and reused each time the view is recreated. It
        // must be detached from its old parent first, because Android throws IllegalStateException
        // when a view that still has a parent is added again.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // lazyLoad reads this flag and reloads page 1 while it is true.
        isFirst = true;
        arg = getArguments().getString("arg");
        index = 1;
        UpOrLoad();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onRefresh() {
        index = 1;
        UpOrLoad();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so page 2 is asked for after the first
        // load.
        index++;
        switch (arg) {
            case "全部":
                // This passes 1 where UpOrLoad passes 0, matching the handler's case 1, which
                // appends rows through loadmore instead of replacing them.
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/j_list", "&page=" + index + "&status=0", 1, 0));
                break;
            case "待定中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/j_list", "&page=" + index + "&status=1", 1, 0));
                break;
            case "进行中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/j_list", "&page=" + index + "&status=2", 1, 0));
                break;
            case "退款中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/j_list", "&page=" + index + "&status=3", 1, 0));
                break;
        }

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (isFirst) {
            arg = getArguments().getString("arg");
            index = 1;
            UpOrLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=null;
        // Adapter positions run one ahead of the lists index, so the row at position N is
        // lists.get(N - 1), and the header row at position 0 opens nothing. Orders whose
        // app_version is 562 or higher open the newer detail screen.
        if (position == 0) {
            return;
        }
        if (Integer.parseInt(lists.get(position - 1).getApp_version()) >= 562) {
            intent = new Intent(getActivity(), ReceiverTaskDetailNewActivity.class);
        } else {
            intent = new Intent(getActivity(), ReceiverTaskDetailActivity.class);
        }
        intent.putExtra("wid", lists.get(position - 1).getWid());
        startActivityForResult(intent, 1);
    }

    private void UpOrLoad() {
        // Each tab label maps to a status code: 全部=0, 待定中=1, 进行中=2, 退款中=3. Any other label sends
        // no request.
        switch (arg) {
            case "全部":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/j_list", "&page=" + index + "&status=0", 0, 0));
                break;
            case "待定中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/j_list", "&page=" + index + "&status=1", 0, 0));
                break;
            case "进行中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/j_list", "&page=" + index + "&status=2", 0, 0));
                break;
            case "退款中":
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "work562/j_list", "&page=" + index + "&status=3", 0, 0));
                break;
        }

    }

    public void getResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("200")) {
                Gson gson = new Gson();
                ReceiverInfo receiverinfo = gson.fromJson(response,
                        ReceiverInfo.class);
                status = receiverinfo.getStatus();
                listView.stopLoadMore();
                listView.stopRefresh();
                List<ReceiverInfo.ContentBean> contentBeanList = receiverinfo.getData();
                if (contentBeanList == null) {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
                    // A fresh list is built on every first page with rows, so a refresh replaces
                    // the rows rather than adding to them.
                    lists = new ArrayList<ReceiverInfo.ContentBean>();
                    for (int i = 0; i < contentBeanList.size(); i++) {
                        lists.add(contentBeanList.get(i));
                    }
                    listView.setEmptyView(empty);
                    // Only a full page enables pull-to-load. For example, 10 rows keeps it on and
                    // 7 rows turns it off.
                    listView.setPullLoadEnable(contentBeanList.size() >= 10 ? true : false);
                    adapter = new MyReceiverAdapter(getActivity(), lists);
                    listView.setAdapter(adapter);
                }

            } else if (jsonObject.getString("status").equals("400")) {
                // Rows are cleared only if an earlier load already created the list and its
                // adapter.
                if (lists != null && adapter != null) {
                    lists.clear();
                    adapter = new MyReceiverAdapter(getActivity(), lists);
                    listView.setAdapter(adapter);
                }
                listView.stopLoadMore();
                listView.stopRefresh();
            } else if (jsonObject.getString("status").equals("network")) {
                listView.stopLoadMore();
                listView.stopRefresh();
                Toast.makeText(getActivity(), "网络加载慢，请检查网络",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadmore(String response) {

        Gson gson = new Gson();
        ReceiverInfo receiverinfo = gson.fromJson(response,
                ReceiverInfo.class);
        String status = receiverinfo.getStatus();
        if (status.equals("200")) {

            List<ReceiverInfo.ContentBean> contentBeanList = receiverinfo.getData();
            if (contentBeanList == null) {
                contentBeanList = new ArrayList<ReceiverInfo.ContentBean>();
            }
            // This appends to the list and adapter created by getResult, so a first-page load must
            // have succeeded before this runs.
            for (int i = 0; i < contentBeanList.size(); i++) {
                lists.add(contentBeanList.get(i));
            }
            adapter.notifyDataSetChanged();
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.setPullLoadEnable(contentBeanList.size() >= 10 ? true : false);
        } else if (status.equals("400")) {

            listView.stopLoadMore();
            listView.stopRefresh();
            // Status 400 here means there is no further page, so load-more is switched off.
            Toast.makeText(getActivity(), "加载到底了...", Toast.LENGTH_SHORT).show();
            listView.setPullLoadEnable(false);

        } else if (status.equals("network")) {
            index--;
            listView.stopLoadMore();
            listView.stopRefresh();
            Toast.makeText(getActivity(), "网络加载慢，请检查网络",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from onItemClick. A detail screen that returns data causes page 1
        // to be reloaded.
        if (requestCode == 1 && data != null) {
            index = 1;
            UpOrLoad();
        }
    }



}
