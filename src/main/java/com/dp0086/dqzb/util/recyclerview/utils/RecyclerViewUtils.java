/*
 * Lazily created singleton that gives a given RecyclerView a vertical layout manager: linear,
 * fixed-column grid or staggered grid. Callers get the single instance through getInstance and
 * then call one setter per RecyclerView. Each setter builds a new manager and replaces whatever
 * manager the view had before.
 */
package com.dp0086.dqzb.util.recyclerview.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtils {
    /**
     * Marked volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * built object published by another thread.
     */
    private static volatile RecyclerViewUtils instance;

    private RecyclerViewUtils(){

    }

    public static RecyclerViewUtils getInstance() {
        if (instance == null) {
            synchronized (RecyclerViewUtils.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new RecyclerViewUtils();
                }
            }
        }
        return instance;
    }

    /*
    * 设置线性manager
    * */
    public void setLinearManager(RecyclerView mRecyclerView, Context context){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /*
    * 设置网格manager
    * */
    public void setGridManager(RecyclerView mRecyclerView, Context context, int num){
        // num becomes the column count of the grid, so 3 lays items out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, num);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /*
    * 设置瀑布流网格manager
    * */
    public void setStaggeredGridManager(RecyclerView mRecyclerView, int num){
        // num is the number of staggered columns, each filled vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(num, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
    }
}
