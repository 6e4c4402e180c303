/*
 * Implements the home-screen fragment, which loads a banner carousel, a scrolling notice marquee,
 * service categories and a paged task list from the server and lets the user filter tasks by
 * status and city. Each network request is handed to Client with a numeric code, and the
 * fragment's Handler routes replies by code: 0 for home content, 2 for the first task page, 3 for
 * the service phone, 4 for the popup news and 5 for later task pages. Two rows of four status tabs
 * share the index in type and status, and whichever row is shown depends on how far the outer
 * NestedScrollView has scrolled. Paging state is kept in page, canLoad, isLoading and loadStatus,
 * and refresh must reset it before later pages are requested.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.PosBean;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.head.adapter.HeadAdapter;
import com.dp0086.dqzb.head.model.Head_F_Info;
import com.dp0086.dqzb.head.model.IndexTaskBean;
import com.dp0086.dqzb.head.model.PopupNewBean;
import com.dp0086.dqzb.head.util.MarqueeView;
import com.dp0086.dqzb.head.util.ScrollListView;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.GuideActivity;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.util.DensityUtil;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.banner.CarouselViewPager;
import com.dp0086.dqzb.util.banner.HomeBannerAdapter;
import com.dp0086.dqzb.util.banner.IndicatorDotView;
import com.dp0086.dqzb.util.banner.ViewPagerScroller;
import com.dp0086.dqzb.util.dialogs.NewDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Head_F extends Fragment implements AbsListView.OnScrollListener, ScrollListView.ChangeTouchScrollListener {
    private List<Head_F_Info.ContentBean.TypeBean> parentBeen;
    private List<Head_F_Info.ContentBean.TypeBean> parentList;
    /**
     * Rebuilt on every successful home reply with one entry per category type: the category id,
     * its index in the reply order and its name. It is public and static, so other screens read
     * whatever the last home load left here.
     */
    public static List<PosBean> posBeans;
    private List<Head_F_Info.ContentBean.TypeBean> parentShow;
    private List<Head_F_Info.ContentBean.NoticeBean> newsBeen;
    private List<Head_F_Info.ContentBean.BannerBean> beanBean;
    private List<Head_F_Info.ContentBean.NoticeBean> newList;
    private List<Head_F_Info.ContentBean.IncomeBean> incomeBeanList;
    /**
     * Holds one children list per category type and is appended to on each home reply rather than
     * being replaced.
     */
    private List<List<Head_F_Info.ContentBean.TypeBean.ChildrenBean>> childBean = new ArrayList<>();
    /**
     * The task row whose colour is reset to gray by the list scroll callbacks; changeTaskColor
     * does nothing while it is null.
     */
    private View convertView;
    /**
     * When this is true, the next idle list-scroll state turns convertView back to gray and clears
     * the flag.
     */
    private boolean isPress = false;
    private LayoutInflater inflater;
    /**
     * Created in onCreateView before initview and initdate run, because both of them send requests
     * that post their replies to this handler.
     */
    private Handler handler;
    private MarqueeView headDq_new;
    private IndicatorDotView llDotGroup;
    private HomeBannerAdapter mHomeBannerAdapter;
    private Head_F_Info info;
    private Head_F_Info.ContentBean headFInfoData;
    /**
     * The city name sent with task requests and shown in the header; 全国 is the default used at
     * start, after logout and when the city picker returns no city.
     */
    private String area = "全国";

    /**
     * Sent to index/home as city_id; "0" goes with the default area.
     */
    private String city_id = "0";
    private View view;
    private LinearLayout head_Rela;
    private RelativeLayout head_pic_one;
    private RelativeLayout head_pic_two;
    private RelativeLayout head_phone;
    private CarouselViewPager vpIndexLoop;
    private LinearLayout ll_heads_content;
    private SwipeRefreshLayout head_refresh;
    private TextView head_map;//定位城市
    private NestedScrollView head_my_scro;
    private RecyclerView head_ry;

    private ImageView head_phb;
    private SharedPreferences sharedPreferences;

    private int pos = 0;
    /**
     * Created only when the hotline button is tapped, and getServiceNum dismisses it, so a phone
     * reply assumes that tap has already happened.
     */
    private DeleteDialog Phonedialog;
    /**
     * Replaced by each first-page reply and appended to by each load-more reply; the adapter is
     * always given this same list.
     */
    private List<IndexTaskBean.ContentBean> dataAll;
    /**
     * tvList, ViewList and layoutList are parallel lists for the first tab row, all indexed by tab
     * position 0 to 3 in the order all, jd, jxz, ywc.
     */
    private List<TextView> tvList = new ArrayList<>();
    private List<View> ViewList = new ArrayList<>();
    private List<LinearLayout> layoutList = new ArrayList<>();
    /**
     * The same parallel layout as the first-row lists, but for the second tab row that replaces
     * the first once the page scrolls past topHeight.
     */
    private List<TextView> tvListTwo = new ArrayList<>();
    private List<View> ViewListTwo = new ArrayList<>();
    private List<LinearLayout> layoutListTwo = new ArrayList<>();
    private ImageView head_f_pic_one;
    private ImageView head_f_pic_two;
    private ImageView head_f_pic_three;
    /**
     * Set by load-more replies and reset by refresh. It gates whether reaching the bottom asks for another page.
     */
    private boolean canLoad = true;
    /**
     * True from loadMore until getLoadMore handles the reply, and while it is true further
     * bottom-reached events do not send another request.
     */
    private boolean isLoading = false;
    /**
     * A snapshot of status taken when a load-more request is sent; getLoadMore drops the reply if
     * the tab has changed in the meantime.
     */
    private int loadStatus = 0;
    /**
     * Page numbers start at 1. refresh resets the page to 1 and a successful load-more reply increments it.
     */
    private int page = 1;
    private LinearLayout head_order_one;
    private LinearLayout head_order_two;
    /**
     * The task status filter sent to work562/index, equal to the index of the last tab clicked.
     */
    private int status = 0;
    /**
     * Set to a tenth of hight in onCreateView.
     */
    private int distense;

    /**
     * 要去的navigationbar的高度*
     */
    private int topHeight;
    /**
     * 总高度*
     */
    private int hight;
    /**
     * The selected tab index used by setColor to highlight the tab in whichever row is visible.
     */
    private int type;

    // 下拉刷新
    PullToRefreshBase.OnRefreshListener PulltoRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A header pull reloads the home content with code 0, while a footer pull only stops
            // the refresh indicator without loading anything.
            if (refreshView.isShownHeader()) {
                Client.getInstance().getService(new MyThreadNew(getActivity(), handler,
                        "index/home",
                        "city_id=" + city_id, 0, 0));
            } else if (refreshView.isShownFooter()) {
                refreshView.setRefreshing(false);
            }
        }
    };
    /**
     * Built only on the first launch and dismissed from its own click handler after the guide
     * activity has been started.
     */
    private Commond_Dialog deleteDialog;

    /**
     * Builds the view in this order: first-launch prompt, EventBus registration, handler creation,
     * view binding with the first task request, and then the home request, so the handler exists
     * before any request is sent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // Hawk keeps the first-start flag, which defaults to true; it is written as false before
        // the prompt is built so the guide question appears only on the very first launch.
        boolean user_first_start = Hawk.get("dqzb_user_first", true);
        if (user_first_start == true) {
            Hawk.put("dqzb_user_first", false);

            deleteDialog = new Commond_Dialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                    deleteDialog.tipsDialog.dismiss();
                }
            }, getContext(), "是否进入新手指引？", "head_Tip");


        }

        // Paired with the unregister call in onDestroy; initCityInfo receives the login status
        // events on the main thread.
        EventBus.getDefault().register(this);//EventBus

        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        inflater = LayoutInflater.from(getActivity());
        view = inflater.inflate(R.layout.head_f, null);
        // Routes each reply by msg.what to its parser; a code with no case is ignored. Every case
        // calls msg.obj.toString(), so a reply posted with a null obj would throw here.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // 得到服务器信息
                        getcontent(msg.obj.toString());
                        break;
                    case 2:
                        getResult(msg.obj.toString());
                        break;

                    case 3:
                        getServiceNum(msg.obj.toString());
                        break;
                    case 4:
                        getPopupNews(msg.obj.toString());
                        break;
                    case 5:
                        getLoadMore(msg.obj.toString());
                        break;
                }

            }

        };
        // hight is 40dp converted to pixels by DensityUtil.
        hight = DensityUtil.dip2px(getActivity(), 40);
        distense = hight / 10;
        initview();
        initdate();
        return view;
    }

    /**
     * Binds the views, builds both tab rows, connects the task list with its paging scroll
     * listener and the outer scroll listener, and then sends the popup-news request and the first
     * task-page request.
     */
    private void initview() {
        // This scroll offset (430dp in pixels) is the threshold at which the in-page tab row is
        // swapped for the second row.
        topHeight = DensityUtil.dip2px(getActivity(), 430);
        head_refresh = (SwipeRefreshLayout) view.findViewById(R.id.head_refresh);
        head_phb = (ImageView) view.findViewById(R.id.head_phb);
        head_order_one = ((LinearLayout) view.findViewById(R.id.head_order_one));
        head_order_two = ((LinearLayout) view.findViewById(R.id.head_order_two));
        head_my_scro = (NestedScrollView) view.findViewById(R.id.head_my_scro);
        head_ry = ((RecyclerView) view.findViewById(R.id.head_ry));
        head_f_pic_one = (ImageView) view.findViewById(R.id.head_f_pic_one);
        head_f_pic_two = (ImageView) view.findViewById(R.id.head_f_pic_two);
        head_f_pic_three = (ImageView) view.findViewById(R.id.head_f_pic_three);

        LinearLayout head_rw_all = (LinearLayout) view.findViewById(R.id.head_rw_all);
        LinearLayout head_rw_jd = (LinearLayout) view.findViewById(R.id.head_rw_jd);
        LinearLayout head_rw_jxz = (LinearLayout) view.findViewById(R.id.head_rw_jxz);
        LinearLayout head_rw_ywc = (LinearLayout) view.findViewById(R.id.head_rw_ywc);

        TextView head_rw_all_tv = (TextView) view.findViewById(R.id.head_rw_all_tv);
        TextView head_rw_jd_tv = (TextView) view.findViewById(R.id.head_rw_jd_tv);
        TextView head_rw_jxz_tv = (TextView) view.findViewById(R.id.head_rw_jxz_tv);
        TextView head_rw_ywc_tv = (TextView) view.findViewById(R.id.head_rw_ywc_tv);
        View head_rw_all_line = view.findViewById(R.id.head_rw_all_line);
        View head_rw_jd_line = view.findViewById(R.id.head_rw_jd_line);
        View head_rw_jxz_line = view.findViewById(R.id.head_rw_jxz_line);
        View head_rw_ywc_line = view.findViewById(R.id.head_rw_ywc_line);


        LinearLayout head_rw_all_two = (LinearLayout) view.findViewById(R.id.head_rw_all_two);
        LinearLayout head_rw_jd_two = (LinearLayout) view.findViewById(R.id.head_rw_jd_two);
        LinearLayout head_rw_jxz_two = (LinearLayout) view.findViewById(R.id.head_rw_jxz_two);
        LinearLayout head_rw_ywc_two = (LinearLayout) view.findViewById(R.id.head_rw_ywc_two);

        TextView head_rw_all_tv_two = (TextView) view.findViewById(R.id.head_rw_all_tv_two);
        TextView head_rw_jd_tv_two = (TextView) view.findViewById(R.id.head_rw_jd_tv_two);
        TextView head_rw_jxz_tv_two = (TextView) view.findViewById(R.id.head_rw_jxz_tv_two);
        TextView head_rw_ywc_tv_two = (TextView) view.findViewById(R.id.head_rw_ywc_tv_two);
        View head_rw_all_line_two = view.findViewById(R.id.head_rw_all_line_two);
        View head_rw_jd_line_two = view.findViewById(R.id.head_rw_jd_line_two);
        View head_rw_jxz_line_two = view.findViewById(R.id.head_rw_jxz_line_two);
        View head_rw_ywc_line_two = view.findViewById(R.id.head_rw_ywc_line_two);

        head_map = (TextView) view.findViewById(R.id.head_map);
        head_Rela = (LinearLayout) view.findViewById(R.id.head_Rela);
        head_Rela.setVisibility(View.VISIBLE);
        head_pic_one = (RelativeLayout) view.findViewById(R.id.head_pic_one);
        head_pic_two = (RelativeLayout) view.findViewById(R.id.head_pic_two);
        head_phone = (RelativeLayout) view.findViewById(R.id.head_pic_three);
        vpIndexLoop = (CarouselViewPager) view.findViewById(R.id.vp_head_loop);
        llDotGroup = (IndicatorDotView) view.findViewById(R.id.ll_head_dot_group);
        ll_heads_content = (LinearLayout) view.findViewById(R.id.ll_heads_content);
        head_refresh.setColorSchemeColors(Color.BLUE);

        head_f_pic_one.setOnClickListener(onIntentListener);
        head_f_pic_two.setOnClickListener(onIntentListener);
        head_f_pic_three.setOnClickListener(onIntentListener);
        headDq_new = (MarqueeView) view.findViewById(R.id.headDq_new);
        head_pic_two.setOnClickListener(onIntentListener);

        head_Rela.setOnClickListener(onIntentListener);
        head_phone.setOnClickListener(onIntentListener);
        head_pic_one.setOnClickListener(onIntentListener);
        head_phb.setOnClickListener(onIntentListener);

        // Each list gets its views added in the same tab order, because setColor and the click
        // handlers match a tab index to the same position in every list.
        layoutList.add(head_rw_all);
        layoutList.add(head_rw_jd);
        layoutList.add(head_rw_jxz);
        layoutList.add(head_rw_ywc);

        tvList.add(head_rw_all_tv);
        tvList.add(head_rw_jd_tv);
        tvList.add(head_rw_jxz_tv);
        tvList.add(head_rw_ywc_tv);

        ViewList.add(head_rw_all_line);
        ViewList.add(head_rw_jd_line);
        ViewList.add(head_rw_jxz_line);
        ViewList.add(head_rw_ywc_line);

        layoutListTwo.add(head_rw_all_two);
        layoutListTwo.add(head_rw_jd_two);
        layoutListTwo.add(head_rw_jxz_two);
        layoutListTwo.add(head_rw_ywc_two);

        tvListTwo.add(head_rw_all_tv_two);
        tvListTwo.add(head_rw_jd_tv_two);
        tvListTwo.add(head_rw_jxz_tv_two);
        tvListTwo.add(head_rw_ywc_tv_two);

        ViewListTwo.add(head_rw_all_line_two);
        ViewListTwo.add(head_rw_jd_line_two);
        ViewListTwo.add(head_rw_jxz_line_two);
        ViewListTwo.add(head_rw_ywc_line_two);

        // Each first-row tab captures its own index; a click stores it in type and status, reloads
        // page 1 through refresh and highlights row 0.
        for (int i = 0; i < layoutList.size(); i++) {
            final int finalI1 = i;
            layoutList.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    type = finalI1;
                    // Because type is always a valid index from 0 to 3, exactly one iteration
                    // matches and refresh runs once per click.
                    for (int j = 0; j < tvList.size(); j++) {
                        if (type == j) {
                            status = type;
                            refresh();
                        }
                    }
                    setColor(type, 0);
                }
            });
        }
        // The second-row tabs behave like the first row but highlight row 1, since this row is the
        // one shown while the page is scrolled past topHeight.
        for (int i = 0; i < layoutListTwo.size(); i++) {
            final int finalI1 = i;
            layoutListTwo.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    type = finalI1;
                    for (int j = 0; j < tvList.size(); j++) {
                        if (type == j) {
                            status = type;
                            refresh();
                        }
                    }
                    setColor(type, 1);
                }
            });
        }
        // The adapter is created before the first refresh below, because getResult and the paging
        // callbacks call headAdapter.
        headAdapter = new HeadAdapter(getActivity());
        head_ry.setAdapter(headAdapter);
        head_ry.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // -1 stays when the layout manager is none of the three handled types, which never
                // matches getItemCount() - 1 unless the list has no items.
                int lastPostion = -1;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPostion = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastPostion = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last position per span, so the largest one
                        // is used; for example {5, 7, 6} gives 7.
                        int[] lastPostions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPostions);
                        //得到最大值的position
                        lastPostion = findMax(lastPostions);
                    }

                    //最后一个可见item是列表最后一项，表示到底部
                    if (lastPostion == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (canLoad && !isLoading) {
                            // The footer shows LOADING_MORE before loading, NO_LOAD_MORE when
                            // nothing more is left, and PULLUP_LOAD_MORE at the start of loadMore
                            // and after each load-more reply.
                            headAdapter.changeMoreStatus(HeadAdapter.LOADING_MORE);
                            loadMore();
                        } else if (!canLoad) {
                            // 没有更多了
                            headAdapter.changeMoreStatus(HeadAdapter.NO_LOAD_MORE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


            }
        });
        // Drives two behaviours from the outer scroll offset: swipe-to-refresh works only at the
        // very top, and the tab rows swap at topHeight.
        head_my_scro.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                 // Disabling refresh whenever scrollY is greater than 0 stops a downward scroll in
                 // the middle of the page from starting a reload.
                 if (scrollY>0) {
                     head_refresh.setEnabled(false);
                 }
                 else {
                     head_refresh.setEnabled(true);
                 }

                // Beyond the threshold the pinned second row is shown and the RecyclerView takes
                // nested scrolling; below it the first row returns and nested scrolling is turned
                // off again. For example, with topHeight at 860px, a scrollY of 900 shows row two.
                if (scrollY >= topHeight) {
                    setColor(type, 1);

                    head_ry.setNestedScrollingEnabled(true);

                    head_order_one.setVisibility(View.GONE);
                    head_order_two.setVisibility(View.VISIBLE);

                } else {
                    setColor(type, 0);

                    head_ry.setNestedScrollingEnabled(false);

                    head_order_one.setVisibility(View.VISIBLE);
                    head_order_two.setVisibility(View.GONE);
                }


            }
        });
        // 获取弹窗新闻
        Client.getInstance().getService(new MyThreadNew(getActivity(), handler,
                "index/popup_news",
                "", 4, 0));
        // Sends the first task request for the default status 0; the swipe listener is set after
        // it and also calls refresh.
        refresh();
        head_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }
    private HeadAdapter headAdapter;

    /**
     * Returns the largest value; the array must not be empty because element 0 is read before the
     * loop.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 下拉刷新数据
     */
    private void refresh() {
        // Sends page 1 under code 2 so getResult replaces the list, and sets canLoad back to true
        // so paging can resume after an earlier short page.
        page = 1;
        canLoad = true;

        Client.getInstance().getService(new MyThreadNew(getActivity(), handler,
                "work562/index",
                "&city=" + area + "&status=" + status + "&page="+page, 2, 0));
    }

    /**
     * The next page is requested, and page is advanced only when the reply (what 5) succeeds.
     */
    private void loadMore() {
        headAdapter.changeMoreStatus(HeadAdapter.PULLUP_LOAD_MORE);
        isLoading = true;
        // Records which tab the request belongs to; the page number sent is page + 1 and page
        // itself only moves in getLoadMore.
        loadStatus = status;
        Client.getInstance().getService(new MyThreadNew(getActivity(), handler,
                "work562/index",
                "&city=" + area + "&status=" + status + "&page=" + (page + 1), 5, 0));
    }

    /**
     * oclickOrder 0 styles the first tab row and any other value styles the second. The tab whose
     * index equals type gets the selected style and a visible underline, and every other tab gets
     * the unselected style with its underline gone.
     */
    private void setColor(int type, int oclickOrder) {
        if (oclickOrder == 0) {
            for (int i = 0; i < tvList.size(); i++) {
                if (type == i) {
                    tvList.get(i).setTextAppearance(getContext(), R.style.head_select_ts);
                    ViewList.get(i).setVisibility(View.VISIBLE);
                } else {
                    tvList.get(i).setTextAppearance(getContext(), R.style.head_no_select_ts);
                    ViewList.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < tvListTwo.size(); i++) {
                if (type == i) {
                    tvListTwo.get(i).setTextAppearance(getContext(), R.style.head_select_ts_two);
                    ViewListTwo.get(i).setVisibility(View.VISIBLE);
                } else {
                    tvListTwo.get(i).setTextAppearance(getContext(), R.style.head_no_select_ts_two);
                    ViewListTwo.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Resets the location to the default area with aid and city_id set to "0", updates the header
     * label and requests the home content with code 0.
     */
    private void initdate() {
        area = "全国";

        aid = "0";
        city_id = "0";

        limitTextLength(area);


        Client.getInstance().getService(new MyThreadNew(getActivity(), handler,
                "index/home",
                "city_id=" + city_id, 0, 0));
    }


    /**
     * 初始化滚动控件
     */
    private void initViewPagerScroll() {
        // Uses reflection to replace ViewPager's private mScroller field with a ViewPagerScroller;
        // if that fails the exception is printed and the pager keeps its default scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(getContext());
            mScroller.set(vpIndexLoop, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 滚动图片
     *
     * @param bannerDataList
     */
    private void showLoopBanner(final List<Head_F_Info.ContentBean.BannerBean> bannerDataList) {
        // Called for each successful home reply, so a fresh adapter and page listener replace the
        // previous ones every time.
        initViewPagerScroll();

        mHomeBannerAdapter = new HomeBannerAdapter(vpIndexLoop, getContext());
        mHomeBannerAdapter.setBannerList(bannerDataList);
        vpIndexLoop.setAdapter(mHomeBannerAdapter);

        vpIndexLoop.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The adapter's position is wrapped onto the visible banner count, so with 3
                // banners position 7 selects dot 1.
                int selectPosition = position % mHomeBannerAdapter.getCountOfVisual();
                llDotGroup.setSelectPosition(selectPosition);
            }
        });
        // The dot row appears only when there are two or more banners, and an empty or single
        // banner list hides it.
        if (bannerDataList.size() > 1) {
            llDotGroup.setVisibility(View.VISIBLE);
        } else {
            llDotGroup.setVisibility(View.GONE);
        }
        llDotGroup.setCount(mHomeBannerAdapter.getCountOfVisual(), 0);
    }

    /**
     * Given to the hotline confirmation dialog; it asks for the service phone under code 3, and
     * the reply is handled by getServiceNum.
     */
    View.OnClickListener callphone = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Client.getInstance().getService(new MyThreadNew(getActivity(), handler,
                    "base/get_service_phone",
                    "", 3, 0));
        }
    };

    /**
     * Parses the service-phone reply. On status 200 with a non-empty platform phone it calls the
     * number through Tools.testCall and dismisses the dialog; on 400, on "network" or on a JSON
     * error it shows a message or prints the error and dismisses the dialog. An empty reply or an
     * unknown status leaves the dialog open.
     */
    private void getServiceNum(String string) {
        String result = string;
        if (!result.equals("")) {
            // A leading byte-order mark would make JSONObject fail to parse, so it is removed
            // first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result.toString(), ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getPlatform_phone() != null
                            && !serverPhoneBean.getData().getPlatform_phone().equals("")) {
                        Tools.testCall(getContext(), serverPhoneBean.getData().getPlatform_phone());
                        Phonedialog.tipsDialog.dismiss();
                    }

                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(getActivity(), "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    Phonedialog.tipsDialog.dismiss();

                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(getActivity(), "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                    Phonedialog.tipsDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Phonedialog.tipsDialog.dismiss();
            }
        }
    }

    /**
     * Shows the popup news at most once per news id: the id is compared with the stored "newId",
     * which reads "aa" when nothing is stored, and it is saved before the dialog appears. Any
     * parsing error is printed and no dialog is shown.
     */
    private void getPopupNews(String string) {
        Log.i("getPopupNews", "getPopupNews: " + string);
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                PopupNewBean popupNewBean = gson.fromJson(string.toString(), PopupNewBean.class);
                NewDialog dialog = new NewDialog(getContext(), popupNewBean.getContent().getTitle(), popupNewBean.getContent().getContent());
                // commit writes the preference synchronously, so the id is saved before the dialog
                // opens.
                if (!sharedPreferences.getString("newId", "aa").equals(popupNewBean.getContent().getId())) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("newId", popupNewBean.getContent().getId());
                    editor.commit();
                    dialog.show();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the home reply. On status 200 it updates the banner, the income list for the ranking
     * screen, the notice marquee and the category structures derived from the type list. On 400 or
     * "network" it shows a message and makes ll_heads_content visible. Any exception, such as a
     * missing list in the reply, is printed and leaves the earlier state in place.
     */
    private void getcontent(String string) {
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                info = gson.fromJson(string.toString(), Head_F_Info.class);

                headFInfoData = info.getContent();
                beanBean = headFInfoData.getBanner();
                showLoopBanner(beanBean);
                incomeBeanList = new ArrayList<>();
                incomeBeanList = info.getContent().getIncome();
                newsBeen = headFInfoData.getNotice();
                newList = new ArrayList<>();
                // The marquee receives a copy of the notice list, not the parsed list itself.
                for (int i = 0; i < newsBeen.size(); i++) {
                    newList.add(newsBeen.get(i));
                }
                Log.i("newList", "getcontent: " + newList.size());
                headDq_new.startWithList(newList);

                parentBeen = headFInfoData.getType();
                for (int i = 0; i < parentBeen.size(); i++) {
                    childBean.add(parentBeen.get(i).getChildren());
                }


                parentShow = new ArrayList<>();
                for (int i = 0; i < parentBeen.size(); i++) {
                    parentShow.add(parentBeen.get(i));
                }

                // Only types that have a non-null children list are kept in parentList, while
                // parentShow keeps every type.
                parentList = new ArrayList<>();
                for (int i = 0; i < parentBeen.size(); i++) {
                    if (parentBeen != null && parentBeen.get(i).getChildren() != null) {
                        parentList.add(parentBeen.get(i));
                    }

                }
                // Each PosBean's pos is the type's index in reply order; for example, the third
                // type gets pos 2.
                posBeans = new ArrayList<>();
                for (int i = 0; i < parentShow.size(); i++) {
                    PosBean posBean = new PosBean();
                    posBean.setId(parentShow.get(i).getId());
                    posBean.setPos(i);
                    posBean.setTitle(parentShow.get(i).getName());
                    posBeans.add(posBean);
                }

            } else if (object.getString("status").equals("400")) {
                Toast.makeText(getActivity(), "暂时没有数据", Toast.LENGTH_SHORT).show();
                ll_heads_content.setVisibility(View.VISIBLE);
            } else if (object.getString("status").equals("network")) {
                Toast.makeText(getActivity(), "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                ll_heads_content.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When list scrolling settles after a press, the pressed row is returned to gray; no other
     * scroll state changes anything here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && isPress == true) {
            isPress = false;
            changeTaskColor(convertView, "gray");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Called by ScrollListView when a touch becomes a scroll, and it clears the press highlight
     * right away.
     */
    @Override
    public void setChangeTouchScrollListener() {
        isPress = false;
        changeTaskColor(convertView, "gray");
        Log.e("==========", "=============");
    }

    class ViewHolder {
        ImageView pic;
        TextView name;
    }

    /**
     * A ViewHolder-based grid adapter for category types: each cell shows the type's name and an
     * icon looked up by name among this package's mipmap resources.
     */
    private class HeadGridAdapter extends BaseAdapter {
        private Context context;
        private List<Head_F_Info.ContentBean.TypeBean> list;

        public HeadGridAdapter(Context context, List<Head_F_Info.ContentBean.TypeBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.head_gridview_item, null);
                viewHolder.pic = (ImageView) convertView
                        .findViewById(R.id.head_griditem_image);

                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.head_griditem_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // getIdentifier returns 0 when no mipmap matches the ico name.
            viewHolder.pic.setImageResource(getResources().getIdentifier(list.get(position).getIco(), "mipmap", "com.dp0086.dqzb"));
            viewHolder.name.setText(list.get(position).getName());
            return convertView;
        }

    }

    /**
     * Adds each key with the matching param's toString() as a string extra, but only when both
     * arrays are non-null and of equal length; a null element in params throws. A null requestCode
     * starts the activity without expecting a result.
     */
    protected void jump(Context context, Class<?> c, String[] key, Object[] params, Integer requestCode) {
        Intent intent = new Intent(context, c);
        if (key != null && params != null && key.length == params.length)
            for (int i = 0; i < key.length; i++)
                intent.putExtra(key[i], params[i].toString());
        if (requestCode == null) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode.intValue());
        }
    }


    /**
     * Set from the city picker's dqID extra, or "0" when that extra is absent, and reset to "0" by
     * initdate.
     */
    private String aid = "0";

    /**
     * Handles the city picker result. The switch is on resultCode and not requestCode, so only a
     * result code of 0 with non-null data updates the city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // With both dqCityId and dqCity present the chosen city is used; otherwise the fields
            // fall back to the default area with ids "0". Either way the label is updated, the
            // home content is reloaded and the task list restarts from page 1.
            switch (resultCode) {
                case 0:
                    if (data.getStringExtra("dqCityId") != null && data.getStringExtra("dqCity") != null) {
                        aid = data.getStringExtra("dqID") == null ? "0" : data.getStringExtra("dqID");

                        city_id = data.getStringExtra("dqCityId");
                        area = data.getStringExtra("dqCity");
                    } else {
                        aid = "0";
                        city_id = "0";
                        area = "全国";
                    }
                    limitTextLength(area);
                    Client.getInstance().getService(new MyThreadNew(getActivity(),
                            handler, "index/home",
                            "city_id=" + city_id, 0, 0));
                    Head_F.this.refresh();
                    break;
            }
        }
    }

    /**
     * Shows the area in the header after passing it through ToolUtils.cutStrEl with a limit of 10.
     */
    private void limitTextLength(String area) {
        head_map.setText(ToolUtils.cutStrEl(area, 10));
    }

    /**
     * Handles the first-page reply (code 2). On status 200 the list gets a fresh copy of the
     * tasks, on 400 it gets an empty list and a message, and on "network" the old data stays. The
     * refresh spinner stops in every case, including an empty reply or a JSON error.
     */
    private void getResult(String string) {

        if (!TextUtils.isEmpty(string)) {
            try {
                // A new LinearLayoutManager is set on every first-page reply, and nested scrolling
                // is turned off until the outer scroll reaches topHeight again.
                head_ry.setLayoutManager(new LinearLayoutManager(getActivity()));
                head_ry.setNestedScrollingEnabled(false);
                JSONObject jsonObject = new JSONObject(string);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    IndexTaskBean indexTaskBean = gson.fromJson(string.toString(), IndexTaskBean.class);
                    dataAll = new ArrayList<>();
                    for (int i = 0; i < indexTaskBean.getContent().size(); i++) {
                        dataAll.add(indexTaskBean.getContent().get(i));
                    }
                    headAdapter.setData(dataAll);
                    headAdapter.notifyDataSetChanged();

                } else if (jsonObject.getString("status").equals("400")) {
                    dataAll = new ArrayList<>();
                    headAdapter.setData(dataAll);
                    headAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        head_refresh.setRefreshing(false);

    }

    /**
     * Handles the load-more reply (code 5). It clears isLoading first, so an early return still
     * lets a later bottom-reached event try again, and it returns the footer to PULLUP_LOAD_MORE
     * on every path.
     */
    private void getLoadMore(String string) {
        Log.i("getLoadMore", "getLoadMore: " + string);
        isLoading = false;
        // A reply for a tab that is no longer selected is dropped, so tasks from another status
        // are never appended to the current list.
        if (loadStatus != status) {
            headAdapter.changeMoreStatus(HeadAdapter.PULLUP_LOAD_MORE);
            return;
        }
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                IndexTaskBean indexTaskBean = gson.fromJson(string.toString(), IndexTaskBean.class);
                Log.i("getLoadMore", "getLoadMore: " + indexTaskBean.getContent().size());
                //不足一页时不再加载更多
                if (indexTaskBean.getContent().size() < 10) {
                    canLoad = false;
                } else {
                    canLoad = true;
                }
                for (int i = 0; i < indexTaskBean.getContent().size(); i++) {
                    dataAll.add(indexTaskBean.getContent().get(i));
                }
                // page moves forward only after a successful reply, so a failed request sends the
                // same page + 1 next time.
                page++;
                headAdapter.setData(dataAll);
                headAdapter.notifyDataSetChanged();
            } else if (object.getString("status").equals("400")) {
                canLoad = false;
            } else if (object.getString("status").equals("network")) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        headAdapter.changeMoreStatus(HeadAdapter.PULLUP_LOAD_MORE);

    }

    /**
     * The notice marquee flips only while the fragment is started and stops in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        headDq_new.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        headDq_new.stopFlipping();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to login status events: "action_loginout" resets the location and reloads the home
     * content, and "refresh_head" reloads the first task page. The message is read from
     * LoginStatus.getMsg() and not from the event passed in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initCityInfo(LoginStatus loginStatus) {
        if ("action_loginout".equals(LoginStatus.getMsg())) {
            Head_F.this.initdate();
        }
        if ("refresh_head".equals(LoginStatus.getMsg())) {
            Head_F.this.refresh();//Head_F刷新
        }

    }


    /**
     * Colours a task row's title, city, budget label and amount and swaps its map icon; "red"
     * gives the highlight colours, "gray" gives the normal grays, and a null view or any other
     * colour string changes nothing.
     */
    private void changeTaskColor(View convertView, String color) {
        if (convertView != null && "red".equals(color)) {
            TextView tv_head_task = (TextView) convertView.findViewById(R.id.tv_head_task);
            ImageView iv_head_task = (ImageView) convertView.findViewById(R.id.iv_head_task);
            TextView tv_head_task_city = (TextView) convertView.findViewById(R.id.tv_head_task_city);
            TextView tv_head_task_budget = (TextView) convertView.findViewById(R.id.tv_head_task_budget);
            TextView tv_head_task_budget_num = (TextView) convertView.findViewById(R.id.tv_head_task_budget_num);

            tv_head_task.setTextColor(Color.parseColor("#F14B4C"));
            tv_head_task_city.setTextColor(Color.parseColor("#F14B4C"));
            tv_head_task_budget.setTextColor(Color.parseColor("#F14B4C"));
            tv_head_task_budget_num.setTextColor(Color.parseColor("#F14B4C"));
            iv_head_task.setImageResource(R.mipmap.head_task_map_red);
        } else if (convertView != null && "gray".equals(color)) {
            TextView tv_head_task = (TextView) convertView.findViewById(R.id.tv_head_task);
            ImageView iv_head_task = (ImageView) convertView.findViewById(R.id.iv_head_task);
            TextView tv_head_task_city = (TextView) convertView.findViewById(R.id.tv_head_task_city);
            TextView tv_head_task_budget = (TextView) convertView.findViewById(R.id.tv_head_task_budget);
            TextView tv_head_task_budget_num = (TextView) convertView.findViewById(R.id.tv_head_task_budget_num);

            tv_head_task.setTextColor(getResources().getColor(R.color.gray_333));
            tv_head_task_city.setTextColor(getResources().getColor(R.color.gray_999));
            tv_head_task_budget.setTextColor(getResources().getColor(R.color.gray_666));
            tv_head_task_budget_num.setTextColor(getResources().getColor(R.color.gray_666));
            iv_head_task.setImageResource(R.mipmap.head_task_map_gray);
        }
    }

    /**
     * One listener handles every header button by view id; an id with no case does nothing.
     */
    private View.OnClickListener onIntentListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.head_phb:
                    //点击跳转到排行
                    startActivity(new Intent(getContext(), PhbActivity.class).putExtra("incomeBeanList", (Serializable) incomeBeanList));
                    break;
                case R.id.head_pic_two:
                    Intent intent = new Intent(getContext(), Head_F_Search.class);
                    startActivity(intent);
                    break;
                case R.id.head_Rela:
                    Intent cityIntent = new Intent(getContext(), CityList.class);
                    cityIntent.putExtra("head_city", area);
                    // Started with request code 1 and the current area, and the result is handled
                    // in onActivityResult.
                    startActivityForResult(cityIntent, 1);
                    break;
                case R.id.head_pic_one:
                    //点击跳转到新闻
                    Intent newintent = new Intent(getContext(), ECircleNewsActivity.class);
                    newintent.putExtra("headCityID",city_id);
                    startActivity(newintent);
                    break;
                case R.id.head_pic_three:
                    // Only builds the confirmation dialog; the phone request is sent later by
                    // callphone, and Phonedialog must exist before that reply arrives.
                    Phonedialog = new DeleteDialog(getContext(), "确定拨打客服热线吗", callphone);
                    break;
                case R.id.head_f_pic_one:
                    // Each of the three guide images opens HeadPicActivity with its own image
                    // address in the "url" extra.
                    Intent intentPic = new Intent(getContext(), HeadPicActivity.class);
                    intentPic.putExtra("url", "http://files.example/Uploads/app/images/default/introduction/发单.png");
                    startActivity(intentPic);
                    break;
                case R.id.head_f_pic_two:
                    Intent intentPic2 = new Intent(getContext(), HeadPicActivity.class);
                    intentPic2.putExtra("url", "http://files.example/Uploads/app/images/default/introduction/接单.png");
                    startActivity(intentPic2);
                    break;
                case R.id.head_f_pic_three:
                    Intent intentPic3 = new Intent(getContext(), HeadPicActivity.class);
                    intentPic3.putExtra("url", "http://files.example/Uploads/app/images/default/introduction/成为工程师.png");
                    startActivity(intentPic3);
                    break;
            }
        }
    };


}
