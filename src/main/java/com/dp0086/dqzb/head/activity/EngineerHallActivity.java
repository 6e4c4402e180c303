/*
 * Shows a paged list of engineering projects under a banner carousel, and lets the user publish a
 * project, open one, or delete one. Each request goes through Client and MyThreadNew with the
 * shared handler and a code from 1 to 4. The handler sends each reply string to the parser for
 * that code. getProjectList rebuilds projectBeen and bannerBeen from page one and redraws the
 * banner. getProjectloadMore appends later pages, while pageNo tracks the page last asked for.
 * Deletion records the row in pos and holds isClick false until the reply arrives.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.CycleViewPager;
import com.dp0086.dqzb.head.model.ADInfo;
import com.dp0086.dqzb.head.model.EngineerHallModel;
import com.dp0086.dqzb.head.util.ViewFactory;
import com.dp0086.dqzb.issue.activity.EngineeringActivity;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.order.adapter.MyProjectAdapter;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.dialogs.MyCommentDialog;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineerHallActivity extends CommentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, MyProjectAdapter.OnDeleteClickListener {
    private FrameLayout right_fl;
    private LinearLayout right_ll;
    private TextView right_title;
    private View header_view; // 头布局
    private XListView engineer_xv;
    private CycleViewPager engineer_viewpager;
    private List<ImageView> lists;
    private ADInfo adInfo;
    private List<ADInfo> infos;
    /**
     * Filled only by getProjectList and read by setBanner, so the banner changes only when the
     * first page reloads.
     */
    private List<EngineerHallModel.ContentBean.BannerBean> bannerBeen;
    /**
     * Backing rows that onItemClick and the delete listener index into; it is replaced on every
     * successful first-page reply and extended by later pages.
     */
    private List<EngineerHallModel.ContentBean.ProjectBean> projectBeen;
    private final int DEFAULT_PAGENO = 1;//初始页码
    private int pageNo = DEFAULT_PAGENO; //当前请求服务器的页码
    private SharedPreferences sharedPreferences;
    private Commond_Dialog deleteDialog;
    private MyProjectAdapter projectAdapter;
    private DeleteDialog deleteSuccessDialog;
    /**
     * Row index saved when a delete request is sent, so that getDeleteProject removes that same
     * row when the reply comes back.
     */
    private int pos;
    /**
     * Routes replies by msg.what, which matches the code given to MyThreadNew: 1 is the first
     * page, 2 a later page, 3 a delete and 4 the daily count.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A null reply only shows the network toast, whichever request it answers, and none of
            // the parsers run.
            if (msg.obj != null) {
                switch (msg.what) {
                    case 1:
                        getProjectList(msg.obj.toString());
                        break;
                    case 2:
                        getProjectloadMore(msg.obj.toString());
                        break;
                    case 3:
                        getDeleteProject(msg.obj.toString());
                        break;
                    case 4:
                        getDayNum(msg.obj.toString());
                        break;
                }
            } else {
                toast("请检查网络");
            }
        }

        ;
    };
    /**
     * Stays false while a delete request is in flight so repeated confirms send only one request.
     * getDeleteProject sets it back to true for any reply.
     */
    private boolean isClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer_hall);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // initView must run first, because the reply parsers use engineer_xv and
        // engineer_viewpager, which it looks up.
        initView();
        initData();
    }

    private void initView() {
        right_fl = (FrameLayout) findViewById(R.id.right_fl);
        right_fl.setBackgroundColor(getResources().getColor(R.color.bluecolor));
        setTitle("工程合作大厅");
        right_title = (TextView) findViewById(R.id.right_title);
        right_ll = (LinearLayout) findViewById(R.id.right_ll);
        right_title.setVisibility(View.VISIBLE);
        right_title.setText("发布");
        right_title.setPadding(0, 0, Tools.px2sp(this, 20), 0);
        right_ll.setOnClickListener(this);

        header_view = LayoutInflater.from(this).inflate(R.layout.information_header, null);
        // The carousel is a fragment declared in the layout, so it is found through the fragment
        // manager rather than findViewById.
        engineer_viewpager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        engineer_xv = (XListView) findViewById(R.id.engineer_xv);
        // The header is added here, well before getProjectList calls setAdapter; older ListView
        // versions reject addHeaderView once an adapter is set.
        engineer_xv.addHeaderView(header_view);
        engineer_xv.setOnItemClickListener(this);
        engineer_xv.setPullRefreshEnable(true);
        engineer_xv.setPullLoadEnable(true);
        engineer_xv.setXListViewListener(this);

        // 每天只请求一次当日参与人数
        String date = getDate();
        // The default "0" never equals a value from getDate, so the first launch always requests
        // the count.
        String engineerInputTime = sharedPreferences.getString("EngineerInputTime", "0");
        if (!date.equals(engineerInputTime)) {
            // The date is saved as soon as the request is sent, not when it succeeds, so a failed
            // request is not retried until the date changes.
            Client.getInstance().getService(new MyThreadNew(this, handler, "project/day_num", "", 4, 0));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("EngineerInputTime", date);
            editor.commit();
        }
    }

    private void initData() {//加载数据
        // Always asks for page one and leaves pageNo alone; onRefresh and the 2218 result reset
        // pageNo themselves before calling this.
        Client.getInstance().getService(new MyThreadNew(this, handler, "project/project_list",
                "uid=" + sharedPreferences.getString("uid", "0") + "&page=" + DEFAULT_PAGENO, 1, 0));
    }

    private void loadMoreData() {//加载更多数据
        // pageNo has already been incremented by onLoadMore, so this asks for the next unseen
        // page.
        Client.getInstance().getService(new MyThreadNew(this, handler, "project/project_list",
                "uid=" + sharedPreferences.getString("uid", "0") + "&page=" + pageNo, 2, 0));
    }

    /***
     * 设置广告条的数据
     */
    private void setBanner() {
        // Both lists are rebuilt from scratch on each call, so repeated refreshes never pile up
        // stale views.
        infos = new ArrayList<ADInfo>();
        lists = new ArrayList<ImageView>();
        // With no banners, a single placeholder entry is used; it has a content link and a null
        // image.
        if (bannerBeen == null || bannerBeen.size() == 0) {
            infos.clear();
            adInfo = new ADInfo();
            adInfo.setContent("http://a.app.qq.com/o/simple.jsp?pkgname=com.dp0086.dqzb");
            infos.add(adInfo);
            lists.add(ViewFactory.getImageView(this, null));
        } else {
            for (int i = 0; i < bannerBeen.size(); i++) {
                adInfo = new ADInfo();
                adInfo.setId(bannerBeen.get(i).getId());
                adInfo.setContent(bannerBeen.get(i).getUrl());
                adInfo.setUrl(bannerBeen.get(i).getPic());
                infos.add(adInfo);
            }
            if (infos.size() == 1) {
                lists.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
            } else {
                //将最后一个ImageView添加进来
                lists.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
                for (int j = 0; j < infos.size(); j++) {
                    lists.add(ViewFactory.getImageView(this, infos.get(j).getUrl()));
                }
                lists.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
            }
        }
        // A single entry turns off cycling, auto-scrolling and the indicator. Otherwise the pager
        // cycles, with 5000 passed to setTime.
        if (infos.size() == 1) {
            engineer_viewpager.setCycle(false);
            engineer_viewpager.setWheel(false);
            engineer_viewpager.setIndicatorIsGone(true);
        } else {
            engineer_viewpager.setCycle(true);
            engineer_viewpager.setWheel(true);
            engineer_viewpager.setTime(5000);
            engineer_viewpager.setIndicatorCenter();
            engineer_viewpager.setIndicatorIsGone(false);
        }
        engineer_viewpager.setData(lists, infos, EhCycleViewListener);
    }

    private CycleViewPager.ImageCycleViewListener EhCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {
            if (infos != null && infos.size() != 0) {
                // Only cycling carousels react, so the single-entry placeholder is never opened
                // from here.
                if (engineer_viewpager.isCycle()) {
                    if (!info.getContent().equals("")) {
                        //打开网页
                        String url = infos.get(postion - 1).getContent();
                        // Only content starting with "http" is sent to the system viewer; anything
                        // else is ignored.
                        if (url.substring(0, 4).equals("http")) {
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 发布跳转
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Uses the same request code 2216 as the detail screen, so onActivityResult handles
        // results from both screens in one branch.
        jump(this, EngineeringActivity.class, new String[]{"jumpTag"}, new Object[]{"EngineerHallActivity"}, 2216);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses id, not position, because position also counts the list's header views. This relies
        // on the adapter's item id being the index in projectBeen. position goes as an int, which
        // the detail screen reads and hands back.
        if (id < 0) {
            return;
        }
        Intent intent = new Intent(this, EngineerHailDetailActivity.class);
        intent.putExtra("pid", projectBeen.get((int) id).getId());
        intent.putExtra("position", (int) id);
        intent.putExtra("status", "1");
        startActivityForResult(intent, 2216);
    }

    @Override
    public void setOnDeleteClickListener(View view, final int position) {
        // A new dialog is built for each tap. Its listener captures this row's position, which
        // becomes pos only once the user confirms.
        deleteDialog = new Commond_Dialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmations made while a delete is in flight are ignored, so at most one
                // delete request is outstanding at a time.
                if (isClick) {
                    pos = position;
                    isClick = false;
                    Client.getInstance().getService(new MyThreadNew(EngineerHallActivity.this, handler, "project/delete_project",
                            "uid=" + sharedPreferences.getString("uid", "0") + "&pid=" + projectBeen.get(position).getId(), 3, 0));
                }
            }
        }, this, "删除此发布后，其中的所有回复都会被删除。", "ttPublish");
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resets pageNo so that the next load-more continues from page two after a refresh.
        pageNo = DEFAULT_PAGENO;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Increments before requesting. If the reply reports 400 or a network failure,
        // getProjectloadMore steps back, so a page 3 failure leaves pageNo at 2 and the next pull
        // asks for page 3 again.
        pageNo++;
        loadMoreData();
    }

    private void stopRefreshOrLoad() {
        engineer_xv.stopRefresh();
        engineer_xv.stopLoadMore();
    }


    private String getDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // Joins the year, the one-based month and the day with no separators or padding; the
        // result is only compared for equality with the saved value.
        return String.valueOf(year) + String.valueOf(month) + String.valueOf(day);
    }

    /**
     * Handed to DeleteDialog, and when it finishes it closes that success dialog. Its total of
     * 2000 ms with 1000 ms ticks does nothing per tick.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {// millisUntilFinished 参数意味着还有多少时间

        }

        @Override
        public void onFinish() {//结束的时候调用
            deleteSuccessDialog.dismissDialog();
        }
    };
    private void stopLoadEnable() {
        // Stops paging after a failed first page, so load-more cannot request page two of a list
        // that never loaded; getProjectList re-enables paging on success.
        engineer_xv.setPullLoadEnable(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2216 is the request code of both jumps. 2217 removes the row whose index comes back as an
        // int "position" extra. 2218 scrolls to the top and reloads the first page.
        if (requestCode == 2216) {
            // 2217 removes the row locally without reloading. Any other result code apart from
            // 2218 changes nothing.
            if (resultCode == 2217) {
                if (projectAdapter != null && data != null) {
                    try {
                        // A missing extra, or an index outside the list, ends up in the catch and
                        // only logs.
                        int position = data.getIntExtra("position", -1);
                        projectAdapter.deleteItem(position);
                    } catch (Exception e) {
                        Log.e("========", "索引异常！");
                    }
                }
            } else if (resultCode == 2218) {
                // Scrolls to the top before reloading, so the refreshed first page is what the
                // user sees.
                engineer_xv.smoothScrollToPositionFromTop(0, 0);
                pageNo = DEFAULT_PAGENO;
                initData();
            }
        }
    }


    private void getProjectList(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    // Fresh lists on each success make a refresh replace the rows instead of
                    // appending to them.
                    projectBeen = new ArrayList<>();
                    bannerBeen = new ArrayList<>();
                    Gson gson = new Gson();
                    EngineerHallModel engineerHallModel = gson.fromJson(result, EngineerHallModel.class);
                    List<EngineerHallModel.ContentBean.ProjectBean> projectBeenList = engineerHallModel.getData().getProject();
                    if (projectBeenList != null) {
                        projectBeen.addAll(projectBeenList);
                    }
                    List<EngineerHallModel.ContentBean.BannerBean> bannerBeanList = engineerHallModel.getData().getBanner();
                    if (bannerBeanList != null) {
                        bannerBeen.addAll(bannerBeanList);
                    }
                    // The first success creates the adapter and registers this activity for delete
                    // clicks. Later successes hand the new list to notifyData.
                    if (projectAdapter == null) {
                        projectAdapter = new MyProjectAdapter(this, projectBeen);
                        engineer_xv.setAdapter(projectAdapter);
                        projectAdapter.setOnDeleteClickListener(this);
                    } else {
                        projectAdapter.notifyData(projectBeen);
                    }
                    // The banner is rebuilt on every successful refresh, from the banners in this
                    // reply.
                    setBanner();
                    engineer_xv.setPullLoadEnable(true);
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    stopLoadEnable();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                    stopLoadEnable();
                }
                // Runs for every parsed status, including unknown ones, but is skipped when
                // parsing throws into the catch.
                loadDismiss();
                stopRefreshOrLoad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void getProjectloadMore(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    EngineerHallModel engineerHallModel = gson.fromJson(result, EngineerHallModel.class);
                    List<EngineerHallModel.ContentBean.ProjectBean> moreProjects = engineerHallModel.getData().getProject();
                    if (moreProjects != null) {
                        // Appends to the list built by getProjectList, or to a new one if the first
                        // page has not loaded.
                        if (projectBeen == null) {
                            projectBeen = new ArrayList<>();
                        }
                        projectBeen.addAll(moreProjects);
                    }
                    // Creates the adapter here only if no first page has loaded yet. Otherwise it
                    // refreshes the list that was just extended.
                    if (projectAdapter == null) {
                        projectAdapter = new MyProjectAdapter(this, projectBeen);
                        engineer_xv.setAdapter(projectAdapter);
                    } else {
                        projectAdapter.notifyDataSetChanged();
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    // Undoes onLoadMore's increment, so the failed page is asked for again on the
                    // next pull.
                    pageNo--;
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    pageNo--;
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                // Ends the spinner and the footer state for every parsed status, as in
                // getProjectList.
                loadDismiss();
                stopRefreshOrLoad();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void getDeleteProject(String result) {
        isClick = true;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    if (projectAdapter != null) {
                        // Removes the row recorded in pos instead of reloading the list; on later
                        // pages this keeps the current scroll and the loaded pages.
                        projectAdapter.deleteItem(pos);
                    }
                    isClick = true;
                    deleteDialog.dismiss1();
                    // The timer passed here is what closes this dialog about two seconds later.
                    deleteSuccessDialog = new DeleteDialog(this, "ttDelete", countDownTimer, R.drawable.success_register);
                } else if (jsonObject.getString("status").equals("400")) {
                    isClick = true;
                    // A rejected delete closes the confirm dialog and shows the server's message;
                    // the row stays in the list.
                    deleteDialog.dismiss1();
                    Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    isClick = true;
                    deleteDialog.dismiss1();
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void getDayNum(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    // Only a 200 reply shows the count, read from content.num. 400 and network
                    // replies are ignored silently, since this runs unprompted when the screen
                    // opens.
                    new MyCommentDialog(this, "今日有" + jsonObject.getJSONObject("content").getString("num") + "人参与工程项目合作，");
                } else if (jsonObject.getString("status").equals("400")) {
                } else if (jsonObject.getString("status").equals("network")) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
