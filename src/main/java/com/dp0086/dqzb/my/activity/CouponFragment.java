/*
 * Lists one page of the user's coupons for a single status and handles paging, refresh, deletion
 * and paying for a coupon. The status comes from the "arg" argument, one of three labels that
 * initData and onLoadMore map to status 1, 2 or 3 in a user/coupon request. Requests go through
 * Client with this fragment's handler, which routes replies by message code: 0 to getResult, 1 to
 * loadmore and 2 to detlteCoupon. The page counter i, the shown list mLists and mAdapter are
 * shared by these paths. getResult builds a fresh list and adapter, while loadmore appends to
 * them, and the load-more listener is only attached in getResult, after the first page has built
 * them.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.activity.FirstPopuView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.home.PayBuyActivity;
import com.dp0086.dqzb.my.model.CouponBean;
import com.dp0086.dqzb.order.adapter.CouponAdapter;
import com.dp0086.dqzb.util.CommentFragment;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
优惠券碎片
 */
public class CouponFragment extends CommentFragment implements XListView.IXListViewListener{
    TextView emptyText;
    private Handler handler;
    private View view;
    private XListView xListView;
    private CouponAdapter mAdapter;
    /**
     * Page number of the latest request. Every full reload resets it to 1 and onLoadMore
     * increments it.
     */
    private int i = 1;
    private String arg;
    private boolean isFirst;
    /**
     * Request code for the pay screen. onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private int reCode = 1000;
    /**
     * Holds the id of the coupon chosen for deletion between the delete tap and the dialog's
     * confirm click.
     */
    private String couponId;
    private DeleteDialog dialog;

    /**
     * mList holds the last page from the server, and mLists is the accumulated list the adapter
     * shows.
     */
    List<CouponBean.ContentBean> mList;
    List<CouponBean.ContentBean> mLists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once in onCreate and reused, so it may still sit in an earlier
        // container. Emptying that parent detaches it so it can be returned again.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        // Every view creation reloads from page 1.
        isFirst = true;
        arg =   getArguments().getString("arg");
        i = 1;
        initData(arg);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        // Inflated here rather than in onCreateView so that one view survives repeated
        // onCreateView calls, which rely on this having run.
        view = mInflater.inflate(R.layout.fragment_item,
                (ViewGroup) getActivity().findViewById(R.id.rltAll), false);

        xListView = (XListView) view.findViewById(R.id.common_listview);
        emptyText = (TextView)view.findViewById(R.id.empty);
        //获取消息
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // These codes match the fifth MyThreadNew argument used by each request: 0 for
                // page-one loads, 1 for load-more and 2 for delete.
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        loadmore(msg.obj.toString());
                        break;
                    case 2:
                        detlteCoupon(msg.obj.toString());
                        break;
                    default:
                        break;
                }


            }
        };

    }

    /**
     *  状态  1为未使用，2为已使用，3为已过期
     */
    private void initData(String arg) {

        // Any other arg sends no request, which leaves the list and the pull indicators unchanged.
        if (arg.equals("未使用")){
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/coupon", "&page=" + i + "&status=" + 1, 0, 0));
        }else if (arg.equals("已使用")){
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/coupon", "&page=" + i + "&status=" + 2, 0, 0));
        }else if (arg.equals("已过期")){
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/coupon", "&page=" + i + "&status=" + 3, 0, 0));
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Reloads page 1 when lazyLoad fires while isFirst is set, and onCreateView sets that flag
        // to true.
        if (isFirst){
            arg =   getArguments().getString("arg");
            i = 1;
            initData(arg);

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1.
        i = 1;
        initData(arg);
    }
    private void getResult(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Status is compared as a string. A status other than 200, 400 or network matches no
            // branch, so close is not called for it.
            if (jsonObject.getString("status").equals("200")) {
                Gson gson = new Gson();
                CouponBean mstInfo = gson.fromJson(data.toString(), CouponBean.class);
                // The page is copied into a new list, so a reload replaces the previous entries
                // instead of extending them.
                mLists = new ArrayList<>();
                mList = mstInfo.getData();
                // A null data field only shows a toast and stops the indicators. The current list
                // and adapter stay as they were.
                if (mList == null) {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    close();
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        mLists.add(mList.get(i));
                    }
                    xListView.setEmptyView(emptyText);
                    mAdapter = new CouponAdapter(getActivity(), arg,mLists);
                    xListView.setAdapter(mAdapter);

                    mAdapter.setOnUseClickListener(new CouponAdapter.onUseClickListener() {
                        @Override
                        public void setOnUseClickListener(String id) {

                            jump(getContext(), FirstPopuView.class,null,null,null);//立即使用

                        }
                    });

                    mAdapter.setOnDeleteClickListener(new CouponAdapter.onDeleteClickListener() {
                        @Override
                        public void setOnDeleteClickListener(String id) {
                            couponId = id;
                            // Only stores the id and builds the dialog. The request waits for
                            // deleteClick.
                            dialog = new DeleteDialog(getContext(),"确认删除？", deleteClick);//删除
                        }
                    });

                    mAdapter.setOnPayClickListener(new CouponAdapter.onPayClickListener() {
                        @Override
                        public void setOnPayClickListener(String id,String money) {
                            Intent iTmp = new Intent(getActivity(), PayBuyActivity.class);
                            iTmp.putExtra("wid", id);
                            iTmp.putExtra("money", money);
                            iTmp.putExtra("type", "coupon_pay");
                            // The outcome returns to onActivityResult under reCode.
                            startActivityForResult(iTmp, reCode);
                        }
                    });

                    xListView.setPullRefreshEnable(true);
                    // A short page ends paging: 7 items turn load-more off, while 10 or more leave
                    // it on.
                    xListView.setPullLoadEnable(mList.size() < 10 ? false : true);
                    xListView.setXListViewListener(this);
                    close();
                }

            }else if (jsonObject.getString("status").equals("400")){
                // An existing list is emptied behind a new adapter so old coupons disappear. On a
                // first load there is nothing to clear, so only the empty view is set.
                if (mLists != null && mAdapter != null ){
                    mLists.clear();
                    mAdapter = new CouponAdapter(getActivity(), arg,mLists);
                    xListView.setAdapter(mAdapter);
                }else{

                    xListView.setEmptyView(emptyText);
                }
                close();
            }else if (jsonObject.getString("status").equals("network")){
                if (mLists != null && mAdapter != null ){
                    mLists.clear();
                    mAdapter = new CouponAdapter(getActivity(), arg,mLists);
                    xListView.setAdapter(mAdapter);
                }
                Toast.makeText(getContext(), "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                close();
            }
        } catch (JSONException e) {
            // A reply that fails to parse still stops both indicators.
            e.printStackTrace();
            close();
        }

    }

    /**
     * 停止刷新和加载
     */
    public void close(){
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }
    /**
     * 上拉加载
     */

    private void loadmore(String data) {
        Gson gson = new Gson();
        // Parsed straight into CouponBean. getResult checks the status with JSONObject before
        // parsing.
        CouponBean mstInfo = gson.fromJson(data, CouponBean.class);
        switch (mstInfo.getStatus()) {
            case "200":
                mList = mstInfo.getData();
                if (mList == null) {
                    // A null page counts as empty, which also turns load-more off below.
                    mList = new ArrayList<>();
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
                Toast.makeText(getActivity(), "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                // Steps the page back so the next pull asks for the same page. For example, if the
                // request for page 3 fails, i returns to 2 and the next onLoadMore asks for 3
                // again.
                i--;
                close();
                break;

            case "400":
                // 400 means there is no further page. Load-more stays off until getResult turns it
                // on again.
                xListView.setPullLoadEnable(false);
                Toast.makeText(getActivity(), "加载到底了...", Toast.LENGTH_SHORT).show();
                close();
                break;
            default:
                break;


        }

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent, and loadmore undoes this on a network failure.
        i++;
        if (arg.equals("未使用")){
            // Sends 1 where initData sends 0, so the reply reaches loadmore instead of getResult.
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/coupon", "&page=" + i + "&status=" + 1, 1, 0));
        }else if (arg.equals("已使用")){
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/coupon", "&page=" + i + "&status=" + 2, 1, 0));
        }else if (arg.equals("已过期")){
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/coupon", "&page=" + i + "&status=" + 3, 1, 0));
        }
    }


    /**
     * 确认删除：请求删除优惠券并关闭弹框
     */
    private View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //确定删除,做相应的操作
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler, "user/delete_coupon",
                    "id=" + couponId, 2, 0));

            // dialog is set in the delete listener, the only place deleteClick is handed out.
            dialog.tipsDialog.dismiss();
        }
    };

    public void detlteCoupon(String data) {
        // An empty reply is ignored without a toast.
        if (!data.equals("")) {
            // Drops a leading byte order mark so that parsing starts at the JSON text.
            if (data.startsWith("\ufeff")) {
                data = data.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("status").equals("200")) {
                    toast("删除成功");
                    // On success page 1 is reloaded, so the deleted coupon drops out of the list.
                    i = 1;
                    initData(arg);
                }else if (jsonObject.getString("status").equals("400")){
                    String string  = jsonObject.getString("msg");
                    toast(string);
                }else if (jsonObject.getString("status").equals("network")){
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 after the pay screen reports success.
        if (resultCode == Activity.RESULT_OK&&requestCode == reCode){
            i = 1;
            initData(arg);
        }
    }




}
