/*
 * Compound view that lets the user edit a list of type rows, each a DataBean with a name and an
 * id, inside a vertical RecyclerView with an add button. The constructor inflates the layout, then
 * seeds the list with one blank row and binds a SelectTypeAdapter. Choose, delete and text-change
 * events from the adapter are forwarded by position to the optional OnCallBackListener. The add
 * button appends a blank row only when every row has both name and id filled and no id is "0".
 * typeList is shared state: the adapter, getData and both checks read it, and addData replaces it.
 */
package com.dp0086.dqzb.util.selectviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.production.adapter.SelectTypeAdapter;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.recyclerview.adapters.CommentViewHolder;
import com.dp0086.dqzb.util.recyclerview.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; add and remove act on it directly and then call
     * notifyData.
     */
    private List<DataBean> typeList = new ArrayList<>();
    private SelectTypeAdapter selectTypeAdapter;
    private Button btnAdd;
    private DeleteDialog deleteDialog;

    private OnCallBackListener onCallBackListener;

    public OnCallBackListener getOnCallBackListener() {
        return onCallBackListener;
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public TypeSelectView(Context context) {
        this(context, null);
    }

    public TypeSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView must run first because initData sets the adapter on mRecyclerView, which
        // initView looks up.
        initView(context);
        initData();
    }

    private void initData() {
        DataBean model = new DataBean();
        typeList.add(model);
        selectTypeAdapter = new SelectTypeAdapter(mContext, typeList, R.layout.select_item);
        mRecyclerView.setAdapter(selectTypeAdapter);
        selectTypeAdapter.setOnTypeClickListener(new SelectTypeAdapter.OnTypeClickListener() {
            @Override
            public void chooseType(int position) {
                if (onCallBackListener != null) {
                    onCallBackListener.chooseType(position);
                }
            }

            @Override
            public void deleteType(final int position) {
                DataBean model = typeList.get(position);
                // A row with both name and id filled is removed only after confirmation through a
                // DeleteDialog; a row missing either is removed at once.
                if (!TextUtils.isEmpty(model.getName()) && !TextUtils.isEmpty(model.getId())) {
                    deleteDialog = new DeleteDialog(mContext, "确定删除当前柜型？", "确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCallBackListener != null) {
                                // The listener is called before the removal, so it can still read
                                // typeList.get(position) for the row being deleted.
                                onCallBackListener.onDelete(position);
                            }
                            typeList.remove(position);
                            selectTypeAdapter.notifyData(typeList);
                            // deleteDialog is kept in a field so this click handler can dismiss
                            // the dialog it belongs to.
                            deleteDialog.dismissDialog();
                        }
                    });
                } else {
                    if (onCallBackListener != null) {
                        onCallBackListener.onDelete(position);
                    }
                    typeList.remove(position);
                    selectTypeAdapter.notifyData(typeList);
                }
            }

            @Override
            public void onTextChange(CharSequence s, CommentViewHolder holder, int position) {
                DataBean model = typeList.get(position);
                if (model != null){
                    // Typed text is stored as the row's id; the name is not changed here, and the
                    // listener gets only the position.
                    model.setId(s.toString());
                }
                if (onCallBackListener != null) {
                    onCallBackListener.onTextChange(position);
                }
            }
        });
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // lookups below search this view.
        View view = inflate(context, R.layout.type_select_view, this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        btnAdd = view.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        RecyclerViewUtils.getInstance().setLinearManager(mRecyclerView, context);
    }

    /**
     * Returns the live list, so rows the caller changes are the rows the checks and the adapter
     * see.
     */
    public List<DataBean> getData() {
        return typeList;
    }

    public void addData(List<DataBean> typeList) {
        // Replaces the field with the caller's list; later add and remove run on that list, so it
        // must be mutable.
        this.typeList = typeList;
        selectTypeAdapter.notifyData(typeList);
    }

    @Override
    public void onClick(View v) {
        // isEmpty is checked first so every id is non-empty by the time isNumNull calls
        // getId().toString(); with the one blank starting row, the first press shows the fill-in
        // message.
        if (isEmpty()) {
            new Commond_Dialog(mContext,false, "", "请将柜型内容填写完整");
        } else if (isNumNull()) {
            new Commond_Dialog(mContext,false, "", "柜型的数量不能为0");
        } else {
            DataBean model = new DataBean();
            typeList.add(model);
            selectTypeAdapter.notifyData(typeList);
        }
    }

    /**
     * True when any row's trimmed id equals "0": " 0 " matches, "00" does not. A null or empty
     * list also returns true.
     */
    private boolean isNumNull() {
        if (typeList != null && typeList.size() != 0) {
            for (int i = 0; i < typeList.size(); i++) {
                DataBean ContentBean = typeList.get(i);
                if (ContentBean.getId().toString().trim().equals("0")) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * True when the list is null or empty, or when any row lacks a name or an id.
     */
    private boolean isEmpty() {
        if (typeList != null && typeList.size() != 0) {
            for (int i = 0; i < typeList.size(); i++) {
                DataBean ContentBean = typeList.get(i);
                if (TextUtils.isEmpty(ContentBean.getName()) || TextUtils.isEmpty(ContentBean.getId())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Each callback gets the row's index in typeList at the time of the event.
     */
    public interface OnCallBackListener {
        void chooseType(int position);

        void onDelete(int position);

        void onTextChange(int position);
    }


}
