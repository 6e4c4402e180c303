/*
 * Adds nothing to MyGridView; it only passes the context and attributes up to it.
 */
package com.dp0086.dqzb.my.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的 GridView，显示全部条目 (MyGridView)
 */
public class ZGridview extends MyGridView {

    public ZGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
