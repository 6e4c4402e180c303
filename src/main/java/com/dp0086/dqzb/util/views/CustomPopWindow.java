/*
 * Full-width popup showing a payment breakdown: a fee label chosen by type, two amounts, a
 * description and a total, plus a confirm view wired to the caller's listener. The constructor
 * inflates the layout, stores the arguments, then initView fills the texts and initPopWindow sets
 * up the window and dims the host activity. Showing and dismissing are left to the caller; the
 * dimming happens at construction, before the popup is shown.
 */
package com.dp0086.dqzb.util.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp0086.dqzb.R;

public class CustomPopWindow extends PopupWindow {
    private static final String TAG = "CustomPopWindow";
    /**
     * Inflated with no parent, so the popup's size comes from setWidth and setHeight in
     * initPopWindow.
     */
    private final View view;
    private Activity context;
    private int type;
    private String moneyOne;
    private String moneyTwo;
    private String allMoney;
    private String desc;
    private View.OnClickListener sureClick;

    public CustomPopWindow(Activity context, int type, String allMoney, String moneyOne, String moneyTwo, String desc, View.OnClickListener sureClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_order_detail_pay, null);
        this.context = context;
        this.type = type;
        this.moneyOne = moneyOne;
        this.moneyTwo = moneyTwo;
        this.desc = desc;
        this.allMoney = allMoney;
        this.sureClick = sureClick;
        // initView reads the fields assigned above, and initPopWindow uses the inflated view, so
        // both calls must stay last and in this order.
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView order_detail_pay_one = (TextView) view.findViewById(R.id.order_detail_pay_one);
        TextView order_detail_pay_two = (TextView) view.findViewById(R.id.order_detail_pay_two);
        TextView order_detail_pay_three = (TextView) view.findViewById(R.id.order_detail_pay_three);
        TextView order_detail_pay_four = view.findViewById(R.id.order_detail_pay_four);
        TextView order_detail_pay_five = view.findViewById(R.id.order_detail_pay_five);
        TextView order_detail_pay_six = view.findViewById(R.id.order_detail_pay_six);
        // type 0 selects the first-fee label; any other value, such as 1 or -1, selects the
        // second-fee label.
        if (type == 0) {
            order_detail_pay_one.setText("一次费用");
        } else {
            order_detail_pay_one.setText("二次费用");
        }
        order_detail_pay_two.setText(moneyOne);
        order_detail_pay_three.setText(moneyTwo);
        order_detail_pay_four.setText(desc);
        order_detail_pay_five.setText(allMoney);
        // The confirm view runs the caller's listener; the popup does not dismiss itself here.
        order_detail_pay_six.setOnClickListener(sureClick);
    }

    private void initPopWindow() {
        this.setContentView(view);//设置视图
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹窗宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹窗高度
        // Focusable together with outside-touchable and a set background lets an outside tap or
        // the back key close the popup.
        this.setFocusable(true);//设置为获取焦点
        this.setOutsideTouchable(true);//设置外部可点击
        ColorDrawable dw = new ColorDrawable(0x00ffffff);//背景透明
        this.setBackgroundDrawable(dw);
        // Dims the host activity to half; backgroundAlpha is public, so passing 1.0f restores full
        // opacity.
        backgroundAlpha(context, 0.5f);//0.0-1.0

    }

    /**
     * 设置背景灰色
     *
     * @param bgAlpha 1.0-0.0
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window, not only the area behind the popup; 0.5f
        // makes it half transparent. The edited params are applied only through setAttributes, and
        // FLAG_DIM_BEHIND is added at the same time.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
