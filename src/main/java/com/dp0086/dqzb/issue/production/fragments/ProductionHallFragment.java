/*
 * Lists production tasks page by page in an XRecyclerView, fetching from one of three endpoints
 * chosen by the "flag" argument ("hall", "release" or "tender"). initData and onLoadMore fill the
 * shared parmas map and hand a MyThreadNew request to Client. The reply comes back on the handler
 * as what 3 (first page, parsed by getListData) or what 4 (next page, parsed by getLoadMoreData).
 * Both parsers read the JSON "status" field, update the adapter and pageNo, and switch off
 * load-more once a page comes back shorter than PageSize. refresh applies new region or status
 * filters and restarts from page 1, and tapping a row opens the detail activity for that task.
 */
package com.dp0086.dqzb.issue.production.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.production.activity.ProductionHallActivity;
import com.dp0086.dqzb.issue.production.activity.ProductionHallDetailActivity;
import com.dp0086.dqzb.issue.production.adapter.ProductionHallAdapter;
import com.dp0086.dqzb.issue.production.model.ProductionHallModel;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentFragment;
import com.dp0086.dqzb.util.recyclerview.RecyclerItemDecoration;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.utils.RecyclerViewUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产大厅
 */
public class ProductionHallFragment extends CommentFragment implements XRecyclerView.LoadingListener, CommentRecyclerAdapter.OnItemClickListener {

    /**
     * Argument key under which newInstance stores the source flag that onCreate reads back into
     * from.
     */
    private static final String FLAG = "flag";//来源途径
    private static final String FLAG_PARAM1 = "param0";
    private static final String FLAG_PARAM2 = "param1";
    /**
     * Source flag; any value other than "hall", "release" or "tender", or null, makes initData and
     * onLoadMore send no request.
     */
    private String from;
    private XRecyclerView mRecyclerView;
    private TextView tv_empty;
    private SharedPreferences sharedPreferences;
    /**
     * Items currently shown; replaced by a new list on each first-page reply and read by
     * onItemClick by position.
     */
    private List<ProductionHallModel.ContentBean> mList;
    private ProductionHallAdapter hallAdapter;
    /**
     * Request parameters kept across calls, so filter keys put for "hall" stay in the map; "page"
     * is overwritten before each request.
     */
    private Map<String, String> parmas = new HashMap<String, String>();
    /**
     * One-based page counter, advanced before each load-more request and stepped back when that
     * request fails.
     */
    private int pageNo = 1;
    private final int PAGE_DEFAULT = 1;
    /**
     * A reply with fewer items than this is taken as the last page.
     */
    private final int PageSize = 10;
    /**
     * Default filter values sent for the "hall" list until refresh replaces them.
     */
    private String province = "0";
    private String city = "";
    private String county = "";
    private String status = "0";

    public ProductionHallFragment() {
    }

    /**
     * The param becomes the source flag that picks which endpoint this fragment queries.
     */
    public static ProductionHallFragment newInstance(String param) {
        ProductionHallFragment fragment = new ProductionHallFragment();
        Bundle args = new Bundle();
        args.putString(FLAG, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getString(FLAG);
        }
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_production_hall, container, false);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        RecyclerViewUtils.getInstance().setLinearManager(mRecyclerView, getActivity());
        //添加分割线
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration(getResources().getDrawable(R.drawable.recycler_item_production)));
        // The adapter is kept across view recreation, so a re-created view reattaches the same
        // adapter and refills it with the current list instead of building a new one.
        if (hallAdapter == null) {
            hallAdapter = new ProductionHallAdapter(getActivity(), mList, R.layout.production_project_time);
            mRecyclerView.setAdapter(hallAdapter);
            hallAdapter.setOnItemClickListener(this);
        } else {
            mRecyclerView.setAdapter(hallAdapter);
            hallAdapter.notifyData(mList);
        }
        // Pull-to-refresh is off on this list, which is why onRefresh is empty; only load-more
        // scrolling triggers requests here.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setLoadingListener(this);
        // Each new view restarts from page 1 and re-requests the first page.
        pageNo = PAGE_DEFAULT;
        initData();
        return view;
    }

    /**
     * Puts the parameters for the chosen source and requests the first page with what 3; "hall"
     * sends the province, city, county and status filters, the other two send the stored uid, or
     * "0" when none is saved.
     */
    private void initData() {
        if ("hall".equals(from)) {
            parmas.put("province", province);
            parmas.put("city", city);
            parmas.put("county", county);
            parmas.put("status", status);
            parmas.put("page", String.valueOf(pageNo));
            refreshDatas(3);
        } else if ("release".equals(from)) {
            parmas.put("uid", sharedPreferences.getString("uid", "0"));
            parmas.put("page", String.valueOf(pageNo));
            myTaskDatas(3);
        } else if ("tender".equals(from)) {
            parmas.put("uid", sharedPreferences.getString("uid", "0"));
            parmas.put("page", String.valueOf(pageNo));
            bTaskDatas(3);
        }
    }

    /**
     * The reply is delivered to handler with the given what code, so this helper and the two below
     * serve both first-page (3) and load-more (4) requests.
     */
    private void myTaskDatas(int what) {
        Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "task/my_task_list", parmas, what, 1));
    }

    private void bTaskDatas(int what) {
        Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "task/b_task_list", parmas, what, 1));
    }

    private void refreshDatas(int what) {
        Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "task/task_list", parmas, what, 1));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 3 carries a first-page reply and 4 a load-more reply; msg.obj holds the raw response
            // text.
            switch (msg.what) {
                case 3:
                    getListData(msg.obj.toString());
                    break;
                case 4:
                    getLoadMoreData(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Parses a first-page reply. On "200" it replaces mList with the returned items and shows
     * them, or shows the empty view if none came back; "400" shows the server msg and the empty
     * view; "network" only shows a toast. An empty result string does nothing, leaving the loading
     * indicators as they are.
     */
    private void getListData(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    mList = new ArrayList<>();
                    Gson gson = new Gson();
                    ProductionHallModel proHallModel = gson.fromJson(result, ProductionHallModel.class);
                    List<ProductionHallModel.ContentBean> ContentBeanList = proHallModel.getData();
                    if (ContentBeanList != null && ContentBeanList.size() != 0) {
                        mList.addAll(ContentBeanList);
                        tv_empty.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (hallAdapter == null) {
                            hallAdapter = new ProductionHallAdapter(getActivity(), mList, R.layout.production_project_time);
                            mRecyclerView.setAdapter(hallAdapter);
                            hallAdapter.setOnItemClickListener(this);
                        } else {
                            hallAdapter.notifyData(mList);
                        }
                    } else {
                        noModel();
                    }
                    // Fewer than PageSize items means this was the last page; e.g. 7 items stops
                    // load-more, while exactly 10 keeps it on and the next scroll asks for page 2.
                    if (ContentBeanList == null || ContentBeanList.size() < PageSize) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                    noModel();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
                // Runs for every parsed status so both the load-more footer and the host
                // activity's refresh indicator stop.
                stopLoadRefresh();
                FragmentActivity activity = getActivity();
                if (activity instanceof ProductionHallActivity) {
                    ProductionHallActivity productionHallActivity = (ProductionHallActivity) activity;
                    productionHallActivity.stopRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                stopLoadRefresh();
                if (getActivity() instanceof ProductionHallActivity) {
                    ((ProductionHallActivity) getActivity()).stopRefresh();
                }
            }
        }
    }

    /**
     * Parses a load-more reply and appends its items through the adapter. On "400", "network" or a
     * JSON error pageNo is decremented, so the next scroll asks for the same page again; e.g. a
     * failed request for page 3 leaves pageNo at 2.
     */
    private void getLoadMoreData(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ProductionHallModel proHallModel = gson.fromJson(result, ProductionHallModel.class);
                    hallAdapter.loadMoreData(proHallModel.getData());
                    if (proHallModel.getData() == null || proHallModel.getData().size() < PageSize) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                    --pageNo;
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    --pageNo;
                }
                stopLoadRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
                --pageNo;
                stopLoadRefresh();
            }
        }
    }

    /**
     * A null argument keeps the previous value for that filter. Load-more is re-enabled because an
     * earlier short or empty page may have turned it off, and the page resets to 1 before
     * requesting again. The filters only reach the request for the "hall" source.
     */
    public void refresh(String province, String city, String county, String status) {
        mRecyclerView.setLoadingMoreEnabled(true);
        if (province != null) {
            this.province = province;
        }
        if (city != null) {
            this.city = city;
        }
        if (county != null) {
            this.county = county;
        }
        if (status != null) {
            this.status = status;
        }
        this.pageNo = PAGE_DEFAULT;
        initData();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; getLoadMoreData undoes it if the page fails to load.
        // Only "page" is updated because the other parameters are still in parmas from initData.
        ++pageNo;
        if ("hall".equals(from)) {
            parmas.put("page", String.valueOf(pageNo));
            refreshDatas(4);
        } else if ("release".equals(from)) {
            parmas.put("page", String.valueOf(pageNo));
            myTaskDatas(4);
        } else if ("tender".equals(from)) {
            parmas.put("page", String.valueOf(pageNo));
            bTaskDatas(4);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Passes the source flag, task id and status so the detail screen knows which list it was
        // opened from and which task to show.
        Intent intent = new Intent(getActivity(), ProductionHallDetailActivity.class);
        intent.putExtra("from_type", from);
        intent.putExtra("tid", mList.get(position).getTid());
        intent.putExtra("status", mList.get(position).getStatut());
        // Started from the host activity, so the result for request code 2228 goes to the
        // activity's onActivityResult rather than being routed to this fragment by the fragment
        // manager.
        getActivity().startActivityForResult(intent, 2228);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void stopLoadRefresh() {
        mRecyclerView.loadMoreComplete();
    }

    /**
     * Shows the empty text in place of the list and stops further page requests.
     */
    private void noModel() {
        tv_empty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setLoadingMoreEnabled(false);
    }
}
