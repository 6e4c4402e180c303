package com.dp0086.dqzb.head.adapter;

import android.content.Context;

import com.dp0086.dqzb.head.model.CityModel;

import java.util.List;

/**
 * Grid of the hot cities: the recent-city cells of SearchHistoryAdapter, for every city of the
 * list rather than the first three.
 */
public class Head_HotCity_Adapter extends SearchHistoryAdapter {
    private List<CityModel> listmodel;

    public Head_HotCity_Adapter(Context context, List<CityModel> listmodel) {
        super(context, listmodel);
        this.listmodel = listmodel;
    }

    @Override
    public int getCount() {
        return listmodel.size();
    }

    @Override
    public Object getItem(int position) {
        return listmodel.get(position);
    }
}
