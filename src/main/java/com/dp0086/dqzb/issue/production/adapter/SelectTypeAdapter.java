/*
 * Binds editable rows of a type list. Each row shows a DataBean's name as the chosen type and its
 * id in an editable number field, with a delete icon on every row but the first. Type picks,
 * deletions and number edits go to one OnTypeClickListener, and no handlers are attached to rows
 * bound before it is set. Each bind removes the field's previous watcher, tags the field with the
 * row position, adds a new watcher and then reports the current text once.
 */
package com.dp0086.dqzb.issue.production.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentRecyclerAdapter;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;
import com.dp0086.dqzb.util.selectviews.DataBean;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeAdapter extends CommentRecyclerAdapter<DataBean> {

    /**
     * The constructor replaces this with the list passed in, so getList returns that list and not
     * this empty one.
     */
    private List<DataBean> mList = new ArrayList<>();
    private Context mContext;
    private OnTypeClickListener onTypeClickListener;

    public SelectTypeAdapter(Context mContext, List<DataBean> data, int layoutId) {
        super(mContext, data, layoutId);
        this.mContext = mContext;
        this.mList = data;
    }

    public OnTypeClickListener getOnTypeClickListener() {
        return onTypeClickListener;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    public List<DataBean> getList() {
        return mList;
    }


    @Override
    public void convert(final CommentViewHolder holder, final DataBean item, final int position) {
        // The watcher from an earlier binding is removed before the field's text is set, so that
        // text change is not reported by it; it is reported once at the end.
        TextView numView = holder.getView(R.id.offer_add_num);
        // The watcher is stored under the view-id key, separate from the plain tag set below, so
        // storing the position does not overwrite it.
        Object oldWatcher = numView.getTag(R.id.offer_add_num);
        if (oldWatcher instanceof TextWatcher) {
            numView.removeTextChangedListener((TextWatcher) oldWatcher);
            numView.setTag(R.id.offer_add_num, null);
        }
        // The plain tag records which position this field currently shows; onTextChanged compares
        // it with the position it captured.
        holder.getView(R.id.offer_add_num).setTag(position);
        if (TextUtils.isEmpty(item.getName())) {
            holder.setText(R.id.tv_offer_type, "");
        } else {
            holder.setText(R.id.tv_offer_type, item.getName());
        }
        // The number field shows the bean's id value; a null or empty id shows an empty field.
        if (TextUtils.isEmpty(item.getId())) {
            holder.setText(R.id.offer_add_num, "");
        } else {
            holder.setText(R.id.offer_add_num, item.getId());
        }

        // The first row gets no visible delete icon; INVISIBLE still reserves the icon's space in
        // the layout.
        if (position == 0) {
            holder.setViewVisibility(R.id.iv_offer_delete, View.INVISIBLE);
        } else {
            holder.setViewVisibility(R.id.iv_offer_delete, View.VISIBLE);
        }
        // This return comes after the old watcher is removed, so a row bound without a listener
        // has no watcher and none of the handlers below.
        if (onTypeClickListener == null) {
            return;
        }
        holder.setOnBtnClickListener(R.id.ll_offer_add_type, new View.OnClickListener() { //选择型号
            @Override
            public void onClick(View v) {
                onTypeClickListener.chooseType(position);
            }
        });
        holder.setOnBtnClickListener(R.id.iv_offer_delete, new View.OnClickListener() { //删除型号
            @Override
            public void onClick(View v) {
                onTypeClickListener.deleteType(position);
            }
        });
        TextWatcher numWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // only report changes for the row this field is currently bound to
                int tag = (int) holder.getView(R.id.offer_add_num).getTag();
                if (tag == position) {
                    onTypeClickListener.onTextChange(s, holder, position);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        numView.addTextChangedListener(numWatcher);
        // Stored so the next bind of this view can find and remove this watcher.
        numView.setTag(R.id.offer_add_num, numWatcher);
        // The bound text is reported once, so the caller's total follows rows that moved, e.g.
        // after a delete, which only rebinds.
        onTypeClickListener.onTextChange(numView.getText(), holder, position);

    }

    public interface OnTypeClickListener {
        void chooseType(int position);
        void deleteType(int position);
        void onTextChange(CharSequence s, CommentViewHolder holder, int position);
    }
}
