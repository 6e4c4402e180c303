/*
 * Hosts the received-task lists as a four-page ViewPager under a four-tab header. initView
 * collects each tab's container, label and underline into three parallel lists, hooks tab clicks
 * and page swipes to setColor, and opens on the page given by the flag extra. setColor is the one
 * place that styles the tabs and moves the pager, so tab clicks, swipes and the start flag all
 * stay in step.
 */
package com.dp0086.dqzb.order.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.ReceivePageAdapter;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.util.CommentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我接的任务主页面
 */
public class MyReceiveTaskActivity extends CommentActivity {

    private ViewPager my_send_order_vp;
    private LinearLayout head_order_two;

    /**
     * The three lists are index-aligned: entry i in each belongs to tab i and to adapter page i.
     * setColor relies on that order and on tvListTwo and ViewListTwo having the same size.
     */
    private List<TextView> tvListTwo = new ArrayList<>();
    private List<View> ViewListTwo = new ArrayList<>();
    private List<LinearLayout> layoutListTwo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.send_task_activity);
        setStatusColor(getResources().getColor(R.color.bluecolor));
        setTitle("我接的任务");
        initView();
    }

    private void initView() {
        my_send_order_vp = (ViewPager) findViewById(R.id.my_send_order);
        head_order_two = (LinearLayout) findViewById(R.id.head_order_two);
        // The layout's second header, head_order_two, is shown here; its views are the ones
        // collected below.
        head_order_two.setVisibility(View.VISIBLE);
        LinearLayout head_rw_all_two = (LinearLayout) findViewById(R.id.head_rw_all_two);
        LinearLayout head_rw_jd_two = (LinearLayout) findViewById(R.id.head_rw_jd_two);
        LinearLayout head_rw_jxz_two = (LinearLayout) findViewById(R.id.head_rw_jxz_two);
        LinearLayout head_rw_ywc_two = (LinearLayout) findViewById(R.id.head_rw_ywc_two);

        TextView head_rw_all_tv_two = (TextView) findViewById(R.id.head_rw_all_tv_two);
        TextView head_rw_jd_tv_two = (TextView) findViewById(R.id.head_rw_jd_tv_two);
        TextView head_rw_jxz_tv_two = (TextView) findViewById(R.id.head_rw_jxz_tv_two);
        TextView head_rw_ywc_tv_two = (TextView) findViewById(R.id.head_rw_ywc_tv_two);

        View head_rw_all_line_two = findViewById(R.id.head_rw_all_line_two);
        View head_rw_jd_line_two = findViewById(R.id.head_rw_jd_line_two);
        View head_rw_jxz_line_two = findViewById(R.id.head_rw_jxz_line_two);
        View head_rw_ywc_line_two = findViewById(R.id.head_rw_ywc_line_two);

        // Two tab labels are overwritten so they match the second and fourth names given to the
        // adapter.
        head_rw_jd_tv_two.setText("待定中");
        head_rw_ywc_tv_two.setText("退款中");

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

        for (int i = 0; i < layoutListTwo.size(); i++) {
            // The loop variable is copied to a final local so each anonymous listener keeps its
            // own tab index.
            final int index = i;
            layoutListTwo.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setColor(index);
                }
            });
        }

        List<String> listName = new ArrayList<>();
        listName.add("全部");
        listName.add("待定中");
        listName.add("进行中");
        listName.add("退款中");
        ReceivePageAdapter adapter = new ReceivePageAdapter(getSupportFragmentManager(), listName);
        my_send_order_vp.setAdapter(adapter);
        // flag is 0 to 3 when it comes from MyOrdersFragment and defaults to 0 when absent. For
        // example, flag 2 styles the third tab and shows page 2.
        int type = getIntent().getIntExtra("flag", 0);
        setColor(type);

        // Registered after the initial setColor, so that first page change does not come back
        // through this listener.
        my_send_order_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                my_send_order_vp.setCurrentItem(position);
                // Keeps the header in step when the user swipes instead of tapping a tab.
                setColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Styles the tab at index as selected with its underline visible, styles all others as
     * unselected with their underlines gone, and moves the pager to index. An index outside 0 to
     * 3, such as 4, leaves every tab unselected and the pager where it was.
     */
    private void setColor(int index) {
        for (int i = 0; i < tvListTwo.size(); i++) {
            if (index == i) {
                tvListTwo.get(i).setTextAppearance(this, R.style.head_select_ts_two);
                ViewListTwo.get(i).setVisibility(View.VISIBLE);
                my_send_order_vp.setCurrentItem(index);
            } else {
                tvListTwo.get(i).setTextAppearance(this, R.style.head_no_select_ts_two);
                ViewListTwo.get(i).setVisibility(View.GONE);
            }
        }
    }
}
