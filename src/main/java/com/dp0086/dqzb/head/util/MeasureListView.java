/*
 * Adds only a constructor over MyListView, so all measuring behavior comes from that parent class.
 */
package com.dp0086.dqzb.head.util;

import android.content.Context;
import android.util.AttributeSet;

import com.dp0086.dqzb.my.util.MyListView;

/**
 * 放在 ScrollView 里的 ListView，显示全部条目 (MyListView)
 */
public class MeasureListView extends MyListView {

    public MeasureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
