/*
 * Binds the generic adapter to head.adapter.ViewHolder and overrides createHolder so each new row
 * gets that subclass, which keeps getView's cast to it valid.
 */
package com.dp0086.dqzb.head.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * adapter.CommonAdapter whose rows are filled through head.adapter.ViewHolder.
 */
public abstract class CommonAdapter extends com.dp0086.dqzb.adapter.CommonAdapter<ViewHolder> {

    public CommonAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected ViewHolder createHolder(View convertView) {
        return new ViewHolder(convertView);
    }
}
