/*
 * Bottom-sheet style menu popup that covers the whole screen, with buttons whose text, color and
 * click handlers come from the caller. Each constructor inflates the layout, starts fade and
 * slide-in animations, shows the popup at the bottom of the parent view and then wires the
 * buttons, so constructing one is enough to display it. Tapping the area around the buttons
 * dismisses it. The button handlers do not dismiss it, so they must call dismiss themselves to
 * close it. The second constructor adds a third button, a dimmed backdrop and a switch for one row
 * of the layout.
 */
package com.dp0086.dqzb.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dp0086.dqzb.R;

/**
 * 文件名:             TypePopuwindow.java
 */
public class TypePopuwindow extends PopupWindow {
    /**
     * Two-button form, in which the backdrop stays transparent.
     */
    public TypePopuwindow(Context mContext, View parent, String btn1, int color1, String btn2, int color2, View.OnClickListener btn1Click, View.OnClickListener btn2Click) {

        View view = View.inflate(mContext, R.layout.fapiao_type_popuwindow, null);
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

        // Matching the parent in both directions lets parent_window receive taps anywhere outside
        // the buttons, which is how the popup gets closed.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(true);
        // A fully transparent background, so only the layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();

        RelativeLayout parent_window = (RelativeLayout) view.findViewById(R.id.parent_window);

        parent_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button bt1 = (Button) view.findViewById(R.id.type_popupwindows_geren);
        Button bt2 = (Button) view.findViewById(R.id.type_popupwindows_qiye);

        bt1.setText(btn1);
        bt1.setTextColor(color1);
        bt2.setText(btn2);
        bt2.setTextColor(color2);


        // The caller's listeners are set directly, so a click runs only the caller's code.
        bt1.setOnClickListener(btn1Click);
        bt2.setOnClickListener(btn2Click);
    }

    /**
     * isVisiable must be non-null because it is unboxed. When it is false, type_popupwindows_ll is
     * set to GONE and takes no space.
     */
    public TypePopuwindow(Context mContext,Boolean isVisiable ,View parent, String btn1, int color1, String btn2, int color2,String btn3, int color3, View.OnClickListener btn1Click, View.OnClickListener btn2Click,View.OnClickListener btn3Click) {

        View view = View.inflate(mContext, R.layout.fapiao_type_popuwindow, null);
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();

        RelativeLayout parent_window = (RelativeLayout) view.findViewById(R.id.parent_window);

        // Partly transparent black that dims the screen behind the menu.
        ColorDrawable dimDrawable = new ColorDrawable(0xb0000000);
        parent_window.setBackgroundDrawable(dimDrawable);
        parent_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout type_popupwindows_ll = (LinearLayout)view.findViewById(R.id.type_popupwindows_ll);
        if(isVisiable){
            type_popupwindows_ll.setVisibility(View.VISIBLE);
        }else {
            type_popupwindows_ll.setVisibility(View.GONE);
        }
        Button bt1 = (Button) view.findViewById(R.id.type_popupwindows_geren);
        Button bt2 = (Button) view.findViewById(R.id.type_popupwindows_qiye);
        Button bt3 = (Button)view.findViewById(R.id.type_popupwindows_cancel);

        bt1.setText(btn1);
        bt1.setTextColor(color1);
        bt2.setText(btn2);
        bt2.setTextColor(color2);
        bt3.setText(btn3);
        bt3.setTextColor(color3);

        bt1.setOnClickListener(btn1Click);
        bt2.setOnClickListener(btn2Click);
        bt3.setOnClickListener(btn3Click);
    }
}
