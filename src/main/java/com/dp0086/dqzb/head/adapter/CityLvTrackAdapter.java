package com.dp0086.dqzb.head.adapter;

import android.content.Context;

import com.dp0086.dqzb.head.model.CityModel;

import java.util.List;

/**
 * The cities matching the search text in CityList, one cell per city; getItem gives the
 * CityModel.
 */
public class CityLvTrackAdapter extends Head_HotCity_Adapter {

    public CityLvTrackAdapter(Context context, List<CityModel> listmodel) {
        super(context, listmodel);
    }
}
