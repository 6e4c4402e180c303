/*
 * Year-and-month picker made of two linked wheel columns on an inner Dialog, which the constructor
 * fills and shows at once, pinned to the bottom of the screen. The state argument picks the data:
 * "begin" uses years with a 年 suffix and months with a 月 suffix, while "end" uses bare numbers and
 * shows the current year as 至今. Each main-wheel label keys a map of month lists, which joinDatas
 * uses to refill the second wheel when the year changes. Callers read the choice with getYear and
 * getMonth and close the window with dismiss1.
 */
package com.dp0086.dqzb.util.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dp0086.dqzb.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeDialog extends Dialog implements View.OnClickListener {
    /**
     * Current calendar year, read once at construction. Every year list runs from it down to 1951,
     * so each list has year minus 1950 entries.
     */
    private final int year;
    private WheelView wheelView;
    private WheelView sub_wheelview;
    private Dialog dialog;
    private Context context;

    public TimeDialog(Context context, View.OnClickListener sureClick, String state) {
        super(context);
        this.context = context;
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date date = new Date();
        String formatDate = sdf.format(date);
        year = Integer.parseInt(formatDate);
        dialog = new Dialog(context, R.style.tipsDialog_style);
        dialog.setContentView(R.layout.dirsemoney_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // Confirm runs only the caller's listener and nothing here closes the window at that
        // point, so the caller reads the selection and then calls dismiss1.
        dialog.findViewById(R.id.yes).setOnClickListener(sureClick);
        dialog.findViewById(R.id.no).setOnClickListener(this);


        wheelView = (WheelView) dialog.findViewById(R.id.main_wheelview);
        sub_wheelview = (WheelView) dialog.findViewById(R.id.sub_wheelview);

        wheelView.setWheelAdapter(new ArrayWheelAdapter(context));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(5);
        // 设置样式
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        style.holoBorderColor = context.getResources().getColor(R.color.gray);
        wheelView.setStyle(style);
        style.selectedTextColor = Color.parseColor("#1da1f2");

        WheelView.WheelViewStyle style2 = new WheelView.WheelViewStyle(style);
        sub_wheelview.setWheelAdapter(new ArrayWheelAdapter(context));
        sub_wheelview.setSkin(WheelView.Skin.Holo);
        sub_wheelview.setWheelSize(5);
        sub_wheelview.setStyle(style);

        wheelView.join(sub_wheelview);
        // The month wheel's first list is looked up by the main wheel's current label, so map keys
        // must match those labels exactly. States other than begin and end leave both wheels
        // empty, and a null state throws.
        if (state.equals("begin")) {
            wheelView.setWheelData(createMainData());
            sub_wheelview.setWheelData(createSubData().get(wheelView.getSelectionItem()));
            wheelView.joinDatas(createSubData());
        } else if (state.equals("end")) {
            wheelView.setWheelData(createMainDatas());
            sub_wheelview.setWheelData(createSubDatas().get(wheelView.getSelectionItem()));
            wheelView.joinDatas(createSubDatas());
        }


        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;


        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Screen width and half the screen height go into the window's layout attributes before
        // show().
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.width = width ;
        lay.height = height / 2;
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.no) {
            dialog.dismiss();
        }
    }

    /**
     * Drops the last character of the selected label, which for begin data is the 年 suffix, so
     * "N年" becomes "N".
     */
    public String getYear() {
        String year = wheelView.getSelectionItem().toString();
        return year.substring(0, year.length() - 1);
    }

    /**
     * Same trimming for months, so "N月" becomes "N".
     */
    public String getMonth() {
        String month = sub_wheelview.getSelectionItem().toString();
        return month.substring(0, month.length() - 1);
    }

    public void dismiss1() {
        dialog.dismiss();
    }

    /**
     * 年份列表，当前年显示为"至今"
     */
    private List<String> createMainDatas() {

        List<String> list1 = new ArrayList<String>();
        // Counts down from the current year to 1951, using plain digits after the first entry.
        for (int i = year; i > 1950; i--) {
            if (i == year) {
                list1.add("至今");
            } else {
                list1.add(""+i);
            }
        }
        return list1;
    }

    /**
     * Keys run from "1" to year minus 1, plus 至今, which covers every label createMainDatas makes.
     * Each numbered key maps to months "12" down to "1", while 至今 maps to a list holding one empty
     * string, so no month is offered for it.
     */
    private HashMap<String, List<String>> createSubDatas() {
        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> list1 = new ArrayList<String>();
        for (int i = 1; i < year+1; i++) {
            if(i==year){list1.add("至今");
            }else {
            list1.add(String.valueOf(i));}
        }
        for (int i = 0; i < list1.size(); i++) {

            List<String> list2 = new ArrayList<String>();
            List<String> list3 = new ArrayList<>();
            list3.add("");
            for (int j = 12; j > 0; j--) {
                list2.add(String.valueOf(j));
            }
            if (list1.get(i).equals("至今")) {
                map.put(list1.get(i), list3);
            } else {
                map.put(list1.get(i), list2);
            }

        }
        return map;
    }

    private List<String> createMainData() {
        List<String> list1 = new ArrayList<String>();
        for (int i = year; i > 1950; i--) {
            list1.add(i + "年");
        }
        return list1;
    }

    /**
     * Uses the same labels as createMainData as keys, each with its own list from "12月" down to
     * "1月", so December is listed first.
     */
    private HashMap<String, List<String>> createSubData() {
        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> list1 = new ArrayList<String>();
        for (int i = year; i > 1950; i--) {
            list1.add(i + "年");
        }

        for (int i = 0; i < list1.size(); i++) {
            List<String> list2 = new ArrayList<String>();
            for (int j = 12; j > 0; j--) {
                list2.add(String.valueOf(j) + "月");
            }
            map.put(list1.get(i), list2);
        }
        return map;
    }
}
