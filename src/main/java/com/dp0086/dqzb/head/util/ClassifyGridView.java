/*
 * Adds only a constructor over MyGridView, so all measuring and layout come from that parent
 * class.
 */
package com.dp0086.dqzb.head.util;

import android.content.Context;
import android.util.AttributeSet;

import com.dp0086.dqzb.my.views.MyGridView;

/**
 * 放在 ScrollView 里的 GridView，显示全部条目 (MyGridView)
 */
public class ClassifyGridView extends MyGridView {

    public ClassifyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
