/*
 * Shows the logged-in user's coupons in a pull-to-refresh list. onCreate binds the view, creates
 * the handler, sets up the list and adapter in initView, then sends a user/get_user_coupon request
 * with the uid stored in shared preferences. The reply arrives at the handler as message 0.
 * getCoupon parses it, hands a fresh list to the adapter and stops the refresh and progress
 * indicators. Pull-to-refresh repeats the same request, and tapping an item's text opens
 * FirstPopuView.
 */
package com.dp0086.dqzb.my.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.activity.FirstPopuView;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.DiscountCouponAdapter;
import com.dp0086.dqzb.my.model.DiscountCouponBean;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.SaveActivityUtils;
import com.dp0086.dqzb.util.recyclerview.RecyclerItemDecoration;
import com.dp0086.dqzb.util.recyclerview.utils.RecyclerViewUtils;
import com.dp0086.dqzb.util.recyclerview.views.RefreshRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
优惠券界面
 */
public class DiscountCouponActivity extends CommentActivity implements RefreshRecyclerView.OnRefreshListener,
                                                                       DiscountCouponAdapter.OnTextClickListener{

    @Bind(R.id.recyclerView)
    RefreshRecyclerView mRecyclerView;
    private Handler handler;
    private DiscountCouponAdapter discountCouponAdapter;
    private List<DiscountCouponBean.ContentBean> mDatas;
    /**
     * Read in onCreate before initData, which takes the uid from it.
     */
    private SharedPreferences sharedPreferences;//取出登录信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        SaveActivityUtils.getInstance().addActivity(this);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        // Created before initData so the request has a handler to reply to. Only message code 0 is
        // acted on.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0://优惠券数据
                        getCoupon(msg.obj.toString());
                        break;
                }
            }
        };

        setTitle("我的优惠");
        initView();
        initData();
        // getCoupon dismisses this progress once a non-empty response arrives.
        loadProgress();
    }

    /**
     * 取出服务器的优惠券数据
     */
    private void initData() {
        // A missing uid is sent as the default empty value from getString.
        Client.getInstance().getService(new MyThreadNew(this,handler,"user/get_user_coupon",
                "uid=" + sharedPreferences.getString("uid",""),0,0));
    }

    private void initView() {
        //初始设置布局管理器
        RecyclerViewUtils.getInstance().setLinearManager(mRecyclerView,this);
        //设置分隔线
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration(getResources().getDrawable(R.drawable.recycler_item_production)));
        //设置没有数据图片资源
        mRecyclerView.setBlankImage(R.mipmap.empty_coupon);
        //允许下拉刷新
        mRecyclerView.setRefreshEnable(true);
        //设置下拉刷新事件监听，并实现
        mRecyclerView.setOnRefreshListener(this);
        //设置适配器
        discountCouponAdapter = new DiscountCouponAdapter(this, mDatas , R.layout.discount_coupon_item);
        mRecyclerView.setAdapter(discountCouponAdapter);
        discountCouponAdapter.setOnTextClickListener(this);
    }
    @Override
    public void OnRefresh() {
        // Refresh re-requests the whole list, since there is no paging.
        initData();
    }

    private void getCoupon(String str){
        // An empty reply leaves the refresh and progress indicators as they are.
        if (!TextUtils.isEmpty(str)){
            try {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getString("status").equals("200")){
                    Gson gson = new Gson();//实现了解析
                    DiscountCouponBean discountCouponBean = gson.fromJson(str, DiscountCouponBean.class);
                    //设置获取优惠券数据
                    mDatas = new ArrayList<>();
                    List<DiscountCouponBean.ContentBean> mList = discountCouponBean.getContent();
                    if (mList != null && mList.size() != 0){
                        mDatas.addAll(mList);
                    }
                    // initView creates the adapter before any request is sent, so replies normally
                    // take the notifyData path.
                    if (discountCouponAdapter == null){
                        discountCouponAdapter = new DiscountCouponAdapter(this,mDatas , R.layout.discount_coupon_item);
                        mRecyclerView.setAdapter(discountCouponAdapter);
                        discountCouponAdapter.setOnTextClickListener(this);
                    }else{
                        discountCouponAdapter.notifyData(mDatas);
                    }
                }else if (jsonObject.getString("status").equals("400")){
                    toast(jsonObject.getString("msg"));
                }else if (jsonObject.getString("status").equals("network")){
                    toast("请检查网络");
                }
                // Reached for every status once the JSON parses, including statuses that match no
                // branch.
                mRecyclerView.onStopRefresh();
                loadDismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                mRecyclerView.onStopRefresh();
                loadDismiss();
                // Parse errors also stop both indicators before the toast appears.
                toast("数据解析失败");
            }

        }
    }

    @Override
    public void onClick(int position) {
        // The position is ignored, so every item opens the same screen.
        jump(this, FirstPopuView.class,null,null,null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        SaveActivityUtils.getInstance().removeActivity(this);
    }
}
