/*
 * Lets the production hall's pages reuse FirstLenvelAdatper, adding no behaviour beyond typing the
 * pages as ProductionHallFragment.
 */
package com.dp0086.dqzb.issue.production.adapter;

import android.support.v4.app.FragmentManager;

import com.dp0086.dqzb.issue.production.fragments.ProductionHallFragment;
import com.dp0086.dqzb.my.adapter.FirstLenvelAdatper;

import java.util.List;

/**
 * The pages of the production hall: one ProductionHallFragment each.
 */
public class MyAdapter extends FirstLenvelAdatper {

    /**
     * The list's order is handed on unchanged.
     */
    public MyAdapter(FragmentManager fm, List<ProductionHallFragment> fragments) {
        super(fm, fragments);
    }
}
