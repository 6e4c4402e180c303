/*
 * Hosts a single ProductionHallFragment in a ViewPager and runs it in one of three modes, chosen
 * by the from_type extra. In hall mode it also builds a city picker and a status filter, and
 * fetches the status list and ad images through Client. In that mode the user can open the release
 * screen after checks on stored values. Network replies come back as Handler messages whose what
 * code selects a parser. Every filter, refresh and pull-down ends in fragments.get(0).refresh with
 * the chosen arguments. The app bar offset gates the swipe-refresh layout, so pulling down
 * refreshes only when the bar is fully expanded.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.AdImageBean;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.head.adapter.CycleViewPager;
import com.dp0086.dqzb.head.model.ADInfo;
import com.dp0086.dqzb.head.util.ViewFactory;
import com.dp0086.dqzb.issue.production.adapter.MyAdapter;
import com.dp0086.dqzb.issue.production.fragments.ProductionHallFragment;
import com.dp0086.dqzb.issue.production.model.ProTypeOrStatusModel;
import com.dp0086.dqzb.issue.util.CreateCityViewUtils;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.activity.MyZiZhiResultActivity;
import com.dp0086.dqzb.my.activity.ShenQingRenZheng;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.SaveProActivityUtils;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.popupbutton.PopupAdapter;
import com.dp0086.dqzb.util.popupbutton.PopupButton;
import com.dp0086.dqzb.util.views.VerticalSwipeRefreshLayout;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductionHallActivity extends CommentActivity implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.right_ll)
    LinearLayout rightLl;
    @Bind(R.id.btn2)
    PopupButton btn2;
    @Bind(R.id.btn3)
    PopupButton btn3;
    @Bind(R.id.ll_head_select)
    LinearLayout llHeadSelect;
    @Bind(R.id.swipeRefresh)
    VerticalSwipeRefreshLayout swipeRefresh;
    @Bind(R.id.barLayout)
    AppBarLayout barLayout;
    @Bind(R.id.mViewPager)
    ViewPager viewPager;

    private LayoutInflater inflater;
    private ProTypeOrStatusModel typeModel;
    private ProTypeOrStatusModel statusModel;
    private CreateCityViewUtils cityViewUtils;
    private String from;
    /**
     * Always holds exactly one fragment, created in initView, and every refresh path reads index
     * 0.
     */
    private List<ProductionHallFragment> fragments;

    private SharedPreferences sharedPreferences;
    private DeleteDialog phonedialog;
    private Commond_Dialog maindecide;

    LinearLayout ll_cycle_viewpager;

    private CycleViewPager cycleViewPager; // 广告页
    private List<ADInfo> infos;                // 图片路径等数据集合
    private List<ImageView> views;            // 广告View
    private List<AdImageBean.ContentBean> adImgList; // 广告数据
    private ADInfo adInfo;

    private Map<String, String> parmas = new HashMap<>();
    /**
     * Result messages from MyThreadNew requests are dispatched here by their what code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ButterKnife.unbind in onDestroy sets btn3 to null, so a reply that arrives after the
            // activity is gone is dropped here instead of touching released views.
            if (btn3 == null) {
                return;
            }
            // The codes 2, 8 and 1 are the same numbers passed as the fourth MyThreadNew argument
            // for the status, ad and service-phone requests.
            switch (msg.what) {
                case 2:
                    // 获取状态
                    getStatusResult(msg.obj.toString());

                    break;
                case 8:
                    // 广告图片数据
                    getAdImage(msg.obj.toString());
                    break;
                case 1: // 客服电话数据
                    getServiceNum(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 广告图片的监听器
     */
    public CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Null or empty link content makes a tap do nothing; otherwise the link is opened with
            // ACTION_VIEW.
            String content = info.getContent();
            Uri uri;
            try {
                if (content != null && !content.equals("")) {
                    if (content.startsWith("http")) {
                        uri = Uri.parse(content);
                    } else {
                        uri = Uri.parse("http://" + content);
                    }
                    // 启动系统中可以开启网页的应用程序来开启传递进来的路径
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_hall);
        ButterKnife.bind(this);

        // Registers the activity with SaveProActivityUtils; onDestroy removes it again.
        SaveProActivityUtils.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        initView();
    }

    // 初始化View
    private void initView() {
        inflater = LayoutInflater.from(this);
        ll_cycle_viewpager = (LinearLayout) findViewById(R.id.ll_cycle_viewpager);

        // The carousel is a fragment declared in the layout, so it is looked up here rather than
        // added.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.cycle_viewpager);

        barLayout.addOnOffsetChangedListener(this);
        swipeRefresh.setColorSchemeColors(Color.RED);
        swipeRefresh.setOnRefreshListener(this);

        // from_type selects hall, release or tender mode and is also passed to the fragment; any
        // other value sets no title and leaves the header as laid out.
        from = getIntent().getStringExtra("from_type");

        fragments = new ArrayList<>();
        ProductionHallFragment fragment = ProductionHallFragment.newInstance(from);
        fragments.add(fragment);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The progress indicator shown here is dismissed at once in release and tender modes. In
        // hall mode it stays until the ad reply is handled in getAdImage.
        loadProgress();

        if ("hall".equals(from)) {
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setText("\u53d1\u5e03");
            setTitle("\u751f\u4ea7\u4efb\u52a1\u5927\u5385");
            initButton();
            // Two requests go out together: the status list comes back as what 2 and the ad images
            // as what 8.
            Client.getInstance().getService(new MyThreadNew(ProductionHallActivity.this, handler, "task/task_get_status", "", 2, 0));

            Client.getInstance().getService(new MyThreadNew(ProductionHallActivity.this, handler, "ad/index", "", 8, 1));
        } else if ("release".equals(from)) {
            // These modes hide the filter header and never call initButton, so btn2 and btn3 get
            // no popup views.
            llHeadSelect.setVisibility(View.GONE);
            setTitle("\u6211\u53d1\u5e03\u7684\u751f\u4ea7\u4efb\u52a1");
            loadDismiss();
        } else if ("tender".equals(from)) {
            llHeadSelect.setVisibility(View.GONE);
            setTitle("\u6211\u6295\u6807\u7684\u751f\u4ea7\u4efb\u52a1");
            loadDismiss();
        }

    }

    /**
     * 请求到广告图片数据源
     */
    private void getAdImage(String result) {
        // Only status 200 builds the carousel, and a 200 reply with no ad items leaves the
        // carousel layout as it was. 400 only dismisses the loader, and network shows a toast
        // first.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    AdImageBean bean = gson.fromJson(result, AdImageBean.class);
                    adImgList = bean.getContent();
                    views = new ArrayList<>();
                    infos = new ArrayList<>();

                    if (adImgList != null && adImgList.size() > 0) {
                        for (int i = 0; i < adImgList.size(); i++) {
                            adInfo = new ADInfo();
                            adInfo.setUrl(adImgList.get(i).getPicture());
                            adInfo.setContent(adImgList.get(i).getLink());
                            adInfo.setId(adImgList.get(i).getId());
                            infos.add(adInfo);
                        }

                        // 多张时首尾各多加一张，用于循环滚动
                        if (infos.size() == 1) {
                            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
                        } else {
                            // With several ads, the list is padded with the last image in front
                            // and the first at the end so the pager can wrap. Three ads A, B, C
                            // give views C, A, B, C, A: five views for three infos.
                            views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
                            for (int i = 0; i < infos.size(); i++) {
                                views.add(ViewFactory.getImageView(this,
                                        infos.get(i).getUrl()));
                            }
                            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
                        }
                        ll_cycle_viewpager.setVisibility(View.VISIBLE);

                        // A single ad is shown still, with cycling, wheel mode and the indicator
                        // all off. Two or more turn cycling and wheel mode on, with a time of 5000
                        // and a centered indicator.
                        if (infos.size() == 1) {
                            cycleViewPager.setCycle(false);
                            cycleViewPager.setWheel(false);
                            cycleViewPager.setIndicatorIsGone(true);
                        } else {
                            cycleViewPager.setCycle(true);
                            cycleViewPager.setWheel(true);
                            cycleViewPager.setTime(5000);
                            cycleViewPager.setIndicatorCenter();
                            cycleViewPager.setIndicatorIsGone(false);
                        }
                        cycleViewPager.setData(views, infos, mAdCycleViewListener);

                    }

                    loadDismiss();
                } else if (jsonObject.getString("status").equals("400")) {
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    loadDismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadDismiss();
            }
        }
    }

    @OnClick(R.id.right_ll)
    public void onClick(View view) {
        // Both values are read from Hawk with an empty-string default, so a missing key behaves
        // like an empty value.
        String type = Hawk.get("PersionOrEnterprise", "");
        String allStatus = Hawk.get("AuthenticatingState", "");

        switch (view.getId()) {
            case R.id.right_ll:
                //查看是否进行了发单认证
                if (type.equals("1") || type.equals("2")) {
                    //已进行认证
                    if (allStatus.equals("11")) {
                        maindecide = new Commond_Dialog(ProductionHallActivity.this,
                                "\u60a8\u7533\u8bf7\u7684\u53d1\u5355\u8ba4\u8bc1\u6b63\u5728\u5ba1\u6838\u4e2d\uff0c\u6682\u65f6\u65e0\u6cd5\u8fdb\u884c\u53d1\u5355\u54e6", "in_certification", wait_order, help_order, null);
                        break;
                    } else if (allStatus.equals("14")) {
                        maindecide = new Commond_Dialog(ProductionHallActivity.this,
                                "\u60a8\u7533\u8bf7\u7684\u53d1\u5355\u8ba4\u8bc1\u6ca1\u6709\u901a\u8fc7\u5ba1\u6838\uff0c\u6682\u65f6\u65e0\u6cd5\u8fdb\u884c\u53d1\u5355\u54e6", "failure_certification", fail_order, help_order, wait_order);
                        break;
                    } else if (allStatus.equals("")) {
                        break;
                    }
                    startActivity(new Intent(ProductionHallActivity.this, ProductionReleaseActivity.class));
                } else {
                    //只有通过认证才可以进行发单
                    maindecide = new Commond_Dialog(ProductionHallActivity.this,
                            "\u60a8\u8fd8\u6ca1\u6709\u8fdb\u884c\u53d1\u5355\u8ba4\u8bc1\uff0c\u53ea\u6709\u901a\u8fc7\u53d1\u5355\u8ba4\u8bc1\u624d\u53ef\u4ee5\u8fdb\u884c\u53d1\u5355\u54e6", "start_certification", decide_order, wait_order, null);
                }
                break;
        }
    }


    /**
     * The dialog listeners below all call maindecide.dismiss1, so maindecide must have been set by
     * onClick before the dialog can show them.
     */
    View.OnClickListener decide_order = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ProductionHallActivity.this, ShenQingRenZheng.class);
            startActivity(intent);
            maindecide.dismiss1();
        }

    };
    View.OnClickListener fail_order = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ProductionHallActivity.this, MyZiZhiResultActivity.class);
            startActivity(intent);
            maindecide.dismiss1();
        }

    };
    View.OnClickListener wait_order = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            maindecide.dismiss1();

        }
    };
    View.OnClickListener help_order = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Replaces the current dialog with a confirmation whose confirm action is callphone.
            phonedialog = new DeleteDialog(ProductionHallActivity.this,
                    "\u786e\u5b9a\u62e8\u6253\u5ba2\u670d\u70ed\u7ebf\u5417", callphone);
            maindecide.dismiss1();
        }
    };


    View.OnClickListener callphone = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Fetches the service number. The reply arrives as what 1 and is handled in
            // getServiceNum, which also closes phonedialog.
            Client.getInstance().getService(new MyThreadNew(ProductionHallActivity.this, handler, "base/get_service_phone", "", 1, 0));

        }
    };

    // 得到客服电话数据
    private void getServiceNum(String result) {
        // A leading byte-order mark U+FEFF is stripped first, since JSONObject would otherwise
        // fail to parse the reply.
        if (!result.equals("")) {
            //去除第一个的乱码BOM字符
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    // Dials only when a non-empty work phone is present; otherwise this 200 branch
                    // leaves the confirmation dialog open.
                    if (serverPhoneBean.getData().getWork_phone() != null && !serverPhoneBean.getData().getWork_phone().equals("")) {

                        Tools.testCall(ProductionHallActivity.this, serverPhoneBean.getData().getWork_phone());
                        phonedialog.tipsDialog.dismiss();
                    }
                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(this, "\u83b7\u53d6\u5ba2\u670d\u7535\u8bdd\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                    phonedialog.tipsDialog.dismiss();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(this, "\u7f51\u7edc\u6ca1\u6709\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                    phonedialog.tipsDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                phonedialog.tipsDialog.dismiss();
            }
        }
    }

    /**
     * Builds a popup list for the button from the item names, with the first item highlighted by
     * default. Picking an item highlights it, shows its name on the button and refreshes the
     * fragment. Only the status tag passes the item's value, turned into a string, as refresh's
     * fourth argument, so a value of 3 becomes "3". Any other tag passes null.
     */
    private void initButton(final List<ProTypeOrStatusModel.ContentBean> mDatas, final PopupButton button, final String tag) {
        View typeview = inflater.inflate(R.layout.popup, null);
        ListView lv = (ListView) typeview.findViewById(R.id.lv);
        final List<String> mList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            mList.add(mDatas.get(i).getName());
        }
        final PopupAdapter adapter = new PopupAdapter(this, R.layout.popup_item, mList, R.drawable.normal, R.drawable.press, 2);
        lv.setAdapter(adapter);
        adapter.setPressPostion(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setPressPostion(position);
                adapter.notifyDataSetChanged();
                button.setText(mDatas.get(position).getName());

                String stautsString = null;
                switch (tag) {
                    case "status":
                        stautsString = String.valueOf(mDatas.get(position).getValue());
                        break;

                    default:
                        break;
                }

                ProductionHallFragment fragment = fragments.get(0);
                fragment.refresh(null,null,null,stautsString);
                button.hidePopup();
            }
        });

        button.setPopupView(typeview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2228 together with result code 2229 triggers a refresh; any other
        // result is ignored.
        if (requestCode == 2228 && resultCode == 2229){
            onRefresh();
        }
    }

    // 状态结果
    private void getStatusResult(String result) {
        // On status 200 the parsed list fills btn3's popup. On 400 the server's msg is shown, and
        // on network a fixed toast.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    statusModel = gson.fromJson(result, ProTypeOrStatusModel.class);

                    initButton(statusModel.getData(), btn3,"status");
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending reply messages so the handler does not run after the activity is
        // finished.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        SaveProActivityUtils.getInstance().removeActivity(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // pull-to-refresh is enabled only at the top.
        if (verticalOffset >= 0) {
            swipeRefresh.setEnabled(true);
        } else {
            swipeRefresh.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        // Clears every filter by passing null for all four refresh arguments.
        ProductionHallFragment fragment = fragments.get(0);
        fragment.refresh(null,null,null,null);
    }

    private void initButton() {
        cityViewUtils = new CreateCityViewUtils(ProductionHallActivity.this, sureClick);
        View cityView = cityViewUtils.initView();
        // Attaches the city view to btn2 together with the ll_root view from the layout.
        btn2.setPopupView2(cityView, findViewById(R.id.ll_root));
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String txt = cityViewUtils.getTxt();
            btn2.setText(txt);
            btn2.hidePopup();
            String thisId = cityViewUtils.getId();

            // A picked id is expected as three parts joined by underscores, so a_b_c refreshes
            // with a, b and c as the first three arguments. An id without an underscore only
            // updates the label, and any other part count shows a toast.
            if (!TextUtils.isEmpty(thisId)&&thisId.contains("_")) {
                List<String> idList =ToolUtils.getStrArray(thisId,"_");
                if (idList.size()==3){
                    ProductionHallFragment fragment = fragments.get(0);
                    fragment.refresh(idList.get(0),idList.get(1),idList.get(2),null);
                }else{
                    toast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u5730\u533a!");
                }


            }


        }
    };

    public void stopRefresh() {
        // Turns the spinner off only while it is running, so calling this when idle changes
        // nothing.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
