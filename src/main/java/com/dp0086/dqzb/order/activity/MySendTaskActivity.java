/*
 * Shows the user's published tasks as a four-page ViewPager under a four-tab header, and keeps the
 * highlighted tab and the visible page in step. Three parallel lists hold each tab's clickable
 * layout, its label and its underline at the same index. A tab click, a page swipe and the
 * starting "flag" extra all go through setColor, which restyles every label, shows only the chosen
 * underline and moves the pager.
 */
package com.dp0086.dqzb.order.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.SendPagerAdapter;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.util.CommentActivity;

import java.util.ArrayList;
import java.util.List;

public class MySendTaskActivity extends CommentActivity {
    private LinearLayout head_order_two;
    private ViewPager my_send_order_vp;

    private List<TextView> tvListTwo = new ArrayList<>();
    private List<View> ViewListTwo = new ArrayList<>();
    private List<LinearLayout> layoutListTwo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_task_activity);
        MyApplication.getInstance().addActivity(this);
        setStatusColor(getResources().getColor(R.color.bluecolor));
        setTitle("我发的任务");

        initView();

    }

    private void initView() {

        my_send_order_vp = (ViewPager) findViewById(R.id.my_send_order);
        head_order_two = (LinearLayout) findViewById(R.id.head_order_two);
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

        // The shared header's second and fourth labels are renamed so they match this screen's
        // page titles in listName.
        head_rw_jd_tv_two.setText("待定中");
        head_rw_ywc_tv_two.setText("退款中");

        // The order of these adds must match listName below, so index 1 is the "待定中" tab and page
        // and index 3 is the "退款中" tab and page.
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
            // Copied into a final local so each listener keeps its own tab index rather than the
            // loop variable.
            final int index = i;
            layoutListTwo.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setColor(index);
                }
            });
        }

        List<String> listName = new ArrayList<>();
        listName.add("全部");
        listName.add("待定中");
        listName.add("进行中");
        listName.add("退款中");

        SendPagerAdapter adapter = new SendPagerAdapter(getSupportFragmentManager(), listName);
        my_send_order_vp.setAdapter(adapter);
        // The starting tab comes from the caller and is 0 (all) without the extra. A value outside
        // 0–3 matches no tab, so every label is unselected and the pager stays where it is.
        int type = getIntent().getIntExtra("flag", 0);
        setColor(type);

        my_send_order_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reached after a swipe. setColor also sets the current item, so the tab,
                // underline and page agree whichever way the change started.
                my_send_order_vp.setCurrentItem(position);
                setColor(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Walks all labels rather than just the old and new ones, so it needs no memory of the
     * previous choice. For example, index 2 styles label 2 as selected, shows underline 2, hides
     * the other three underlines and moves the pager to page 2.
     */
    private void setColor(int index) {

        for (int i = 0; i < tvListTwo.size(); i++) {
            if (index == i) {
                tvListTwo.get(i).setTextAppearance(MySendTaskActivity.this, R.style.head_select_ts_two);
                ViewListTwo.get(i).setVisibility(View.VISIBLE);
                my_send_order_vp.setCurrentItem(index);
            } else {
                tvListTwo.get(i).setTextAppearance(MySendTaskActivity.this, R.style.head_no_select_ts_two);
                ViewListTwo.get(i).setVisibility(View.GONE);

            }
        }
    }

}
