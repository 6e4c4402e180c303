/*
 * Shows coupons in three tabs over a ViewPager whose pages come from CouponFpAdapter, built from
 * three status labels. onCreate inflates the layout, registers the activity with
 * SaveActivityUtils, binds the views and then calls initView, which depends on the bound fields.
 * Tapping a tab row and swiping the pager both end in setColor, which restyles the labels, shows
 * only the selected tab's indicator line and moves the pager to that index. The three parallel
 * lists keep tab i's label, line and row at the same index, and that index is also the page
 * position.
 */
package com.dp0086.dqzb.my.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.CouponFpAdapter;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.SaveActivityUtils;

import java.util.ArrayList;
import java.util.List;

/*
优惠券
 */
public class CouponActivity extends CommentActivity {


    @Bind(R.id.coupon_rw_all_tv_two)
    TextView couponRwAllTvTwo;
    @Bind(R.id.coupon_rw_all_line_two)
    View couponRwAllLineTwo;
    @Bind(R.id.coupon_rw_all_two)
    LinearLayout couponRwAllTwo;
    @Bind(R.id.coupon_rw_jd_tv_two)
    TextView couponRwJdTvTwo;
    @Bind(R.id.coupon_rw_jd_line_two)
    View couponRwJdLineTwo;
    @Bind(R.id.coupon_rw_jd_two)
    LinearLayout couponRwJdTwo;
    @Bind(R.id.coupon_rw_jxz_tv_two)
    TextView couponRwJxzTvTwo;
    @Bind(R.id.coupon_rw_jxz_line_two)
    View couponRwJxzLineTwo;
    @Bind(R.id.coupon_rw_jxz_two)
    LinearLayout couponRwJxzTwo;
    @Bind(R.id.coupon_vp)
    ViewPager couponVp;


    /**
     * Filled in initView in page order, all then jd then jxz, so an index here is also a pager
     * position.
     */
    private List<TextView> tvList = new ArrayList<TextView>();//tv的集合
    private List<View> ViewList = new ArrayList<View>();//view的集合
    private List<LinearLayout> layoutList = new ArrayList<LinearLayout>();//layout的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        SaveActivityUtils.getInstance().addActivity(this);
        // Has to run before initView, which copies the bound fields into the lists.
        ButterKnife.bind(this);
        setTitle("优惠券");
        initView();
    }

   private void initView(){

       tvList.add(couponRwAllTvTwo);
       tvList.add(couponRwJdTvTwo);
       tvList.add(couponRwJxzTvTwo);

       ViewList.add(couponRwAllLineTwo);
       ViewList.add(couponRwJdLineTwo);
       ViewList.add(couponRwJxzLineTwo);

       layoutList.add(couponRwAllTwo);
       layoutList.add(couponRwJdTwo);
       layoutList.add(couponRwJxzTwo);

       // setColor is not called here, so the labels keep their layout styling until the first tap
       // or page change.
       couponVp.setCurrentItem(0);

//        设置标签的点击事件
       couponRwAllTwo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               setColor(0);
           }
       });
       couponRwJdTwo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               setColor(1);

           }
       });
       couponRwJxzTwo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               setColor(2);

           }
       });

       // Label order fixes page order: index 0 to 2 must match the tab rows so that setColor(i)
       // and page i refer to the same tab.
       List<String> listName = new ArrayList<String>();
       listName.add("未使用");
       listName.add("已使用");
       listName.add("已过期");

       CouponFpAdapter adapter = new CouponFpAdapter(getSupportFragmentManager(),listName);
       couponVp.setAdapter(adapter);
       couponVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

           }

           @Override
           public void onPageSelected(int position) {
               // setColor sets the same item again, so swiping and tapping share a single styling
               // path.
               couponVp.setCurrentItem(position);
               setColor(position);
           }

           @Override
           public void onPageScrollStateChanged(int state) {

           }
       });

   }

    /**
     * 切换选中的标签
     *  selected表示被选中的位置
     */
    private void setColor(int selected) {

        for (int i = 0 ; i < tvList.size() ; i++){

            if(selected == i){//设置被选择的字体颜色
                tvList.get(i).setTextAppearance(this,R.style.head_select_ts_two);
                ViewList.get(i).setVisibility(View.VISIBLE);

//                根据selected设置vp的fragment加载的页面
                couponVp.setCurrentItem(selected);

            }else{//其他的标签恢复未选中样式，同时把下面的指示线隐藏掉
                tvList.get(i).setTextAppearance(this,R.style.head_no_select_ts_two);
                ViewList.get(i).setVisibility(View.GONE);
            }
        }
    }
}
