package com.dp0086.dqzb.head.adapter;

import android.view.View;

/**
 * The row holder of head.adapter.CommonAdapter: the same holder as adapter.ViewHolder.
 */
public class ViewHolder extends com.dp0086.dqzb.adapter.ViewHolder {

    public ViewHolder(View convertView) {
        super(convertView);
    }
}
