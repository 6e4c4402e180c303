/*
 * Serves one column of a two-level product picker: with tag 1 it lists top-level ContentBean
 * entries, and otherwise the ChildrenBean entries under one of them. The constructor used decides
 * which list getCount, getItem and getView read, and the left and right refresh methods replace
 * that backing list. One row can be marked through setPressPostion, and it is then drawn in that
 * column's selected colors.
 */
package com.dp0086.dqzb.issue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.model.OfferProductModel;

import java.util.List;

/**
 * 左右两栏产品类型列表的适配器
 */
public class OfferProductTypeAdapter extends BaseAdapter {

    private Context context;
    private List<OfferProductModel.ContentBean> ContentBeanList;
    private List<OfferProductModel.ContentBean.ChildrenBean> childrenBeanList;
    /**
     * Only the value 1 selects the top-level list. The children constructor leaves this at 0, so
     * an adapter built that way always reads childrenBeanList.
     */
    private int tag;
    /**
     * -1 means no row is selected, since no list position equals it.
     */
    private int selection;

    public OfferProductTypeAdapter(Context context, List<OfferProductModel.ContentBean> ContentBeanList, int tag) {
        this.context = context;
        this.ContentBeanList = ContentBeanList;
        this.tag = tag;
        selection = -1;
    }

    public OfferProductTypeAdapter(Context context, List<OfferProductModel.ContentBean.ChildrenBean> childrenBeanList) {
        this.context = context;
        this.childrenBeanList = childrenBeanList;
        selection = -1;
    }

    @Override
    public int getCount() {
        if (tag == 1) {
            return ContentBeanList == null ? 0 : ContentBeanList.size();
        } else {
            return childrenBeanList == null ? 0 : childrenBeanList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        if (tag == 1) {
            return ContentBeanList.get(i);
        } else {
            return childrenBeanList.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_offer_product_type, null);
            viewHolder.product_ll = (LinearLayout) view.findViewById(R.id.product_ll);
            viewHolder.product_tv = (TextView) view.findViewById(R.id.product_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (tag == 1) {
            viewHolder.product_tv.setText(ContentBeanList.get(i).getName());
        } else {
            viewHolder.product_tv.setText(childrenBeanList.get(i).getName());
        }

        // Selected rows use the same two colors in both columns but in opposite roles: the
        // top-level column takes the first as background and the second as text, and the child
        // column does the reverse. Unselected rows share one plain style in both columns.
        if (i == selection) {
            if (tag == 1) {
                viewHolder.product_ll.setBackgroundColor(Color.parseColor("#1da1f2"));
                viewHolder.product_tv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.product_ll.setBackgroundColor(Color.parseColor("#ffffff"));
                viewHolder.product_tv.setTextColor(Color.parseColor("#1da1f2"));
            }
        } else {
            viewHolder.product_ll.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.product_tv.setTextColor(Color.parseColor("#808080"));
        }
        return view;
    }

    class ViewHolder {
        LinearLayout product_ll;
        TextView product_tv;
    }

    /**
     * Only has an effect on an adapter built with tag 1; a child-column adapter never reads this
     * list.
     */
    public void leftnotifyData(List<OfferProductModel.ContentBean> ContentBeanList) {
        this.ContentBeanList = ContentBeanList;
        notifyDataSetChanged();
    }


    /**
     * Only has an effect on an adapter whose tag is not 1, which is the case for every adapter
     * built with the children constructor.
     */
    public void rightnotifyData(List<OfferProductModel.ContentBean.ChildrenBean> childrenBeanList) {
        this.childrenBeanList = childrenBeanList;
        notifyDataSetChanged();
    }


    /**
     * Does not call notifyDataSetChanged, so the highlight appears only after a refresh. Returns
     * its argument unchanged.
     */
    public int setPressPostion(int postion) {
        selection = postion;
        return postion;
    }
}
