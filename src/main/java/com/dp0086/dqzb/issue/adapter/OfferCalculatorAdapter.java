/*
 * Backs an editable list of quote rows, each pairing a quantity field with a product-type picker,
 * and stores typed quantities in the row models. getView binds each recycled row and points that
 * row's single TextWatcher at the current position, so edits are written into the matching
 * ContentBean's id field. Choosing a type and deleting a row are not handled here; they are passed
 * to the ChooseTypeListener and DeleteTypeListener that the host sets. setLineVisiable and
 * setTypeColor switch the row borders between a red highlight on one row and the plain style, and
 * they take effect on the next redraw, for example after notifyData.
 */
package com.dp0086.dqzb.issue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.model.ProjectTypeModel;

import java.util.List;

public class OfferCalculatorAdapter extends BaseAdapter {

    private Context context;
    private List<ProjectTypeModel.ContentBean> typeList;
    /**
     * When true, getView draws the row at pos with red borders; set together with pos through
     * setLineVisiable.
     */
    private Boolean isLineVisiable = false;
    private int pos;
    /**
     * The watcher reassigns this to the last edited row, so after any typing it no longer refers
     * to the constructor's argument.
     */
    private ProjectTypeModel.ContentBean model;
    /**
     * When true, the plain border style is applied again after the highlight step, so it overrides
     * any red highlight.
     */
    private boolean isColor=false;

    public OfferCalculatorAdapter(Context context, List<ProjectTypeModel.ContentBean> typeList, ProjectTypeModel.ContentBean model) {
        this.context = context;
        this.typeList = typeList;
        this.model = model;
    }

    @Override
    public int getCount() {
        return typeList == null ? 0 : typeList.size();
    }

    @Override
    public Object getItem(int i) {
        return typeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_offer_calculator, null);
            viewHolder.offer_add_num = (EditText) view.findViewById(R.id.offer_add_num);
            viewHolder.offer_add_type = (LinearLayout) view.findViewById(R.id.offer_add_type);
            viewHolder.offer_delete_tv = (ImageView) view.findViewById(R.id.offer_delete_tv);
            viewHolder.offer_type_tv = (TextView) view.findViewById(R.id.offer_type_tv);
            viewHolder.line_top = view.findViewById(R.id.line_top);
            viewHolder.center_line = view.findViewById(R.id.center_line);
            viewHolder.botton_line = view.findViewById(R.id.botton_line);
            // Each inflated row gets one watcher for its whole life. Recycling only retargets it
            // through updatePosition and adds no new listener, so an edit never reaches several
            // rows.
            viewHolder.mTextWatcher = new MyTextWatcher();
            viewHolder.offer_add_num.addTextChangedListener(viewHolder.mTextWatcher);
            viewHolder.updatePosition(viewHolder, i);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            // The watcher must point at position i before the setText calls below. setText fires
            // onTextChanged, which writes the shown text back into the model at the watcher's
            // position; retargeting afterwards would copy this row's text into the row the view
            // showed before.
            viewHolder.updatePosition(viewHolder, i);
        }
        // The id field doubles as the quantity. While it still holds the placeholder text, that
        // text is shown as a hint over an empty field rather than as input.
        if ("请填写数量".equals(typeList.get(i).getId())) {
            viewHolder.offer_add_num.setHint(typeList.get(i).getId());
            viewHolder.offer_add_num.setText("");
        } else {
            viewHolder.offer_add_num.setText(typeList.get(i).getId());
        }

        // The product name gets the same placeholder handling, so a type that has not been chosen
        // shows only as a hint.
        if ("请选择产品类型".equals(typeList.get(i).getName())) {
            viewHolder.offer_type_tv.setHint(typeList.get(i).getName());
            viewHolder.offer_type_tv.setText("");
        } else {
            viewHolder.offer_type_tv.setText(typeList.get(i).getName());
        }
        // The first row cannot be deleted, so its delete icon is hidden but still takes up its
        // space.
        if (i == 0) {
            viewHolder.offer_delete_tv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.offer_delete_tv.setVisibility(View.VISIBLE);
        }
        // For example, after setLineVisiable(2, true) row 2 shows its top line and all three
        // borders in red, while other rows get the plain border color. With the flag off only row
        // 0 shows a top line, so neighbouring rows share borders.
        if (isLineVisiable) {
            if (i == pos) {
                viewHolder.line_top.setVisibility(View.VISIBLE);
                viewHolder.line_top.setBackgroundColor(Color.RED);
                viewHolder.center_line.setBackgroundColor(Color.RED);
                viewHolder.botton_line.setBackgroundColor(Color.RED);
            } else {
                viewHolder.line_top.setBackgroundColor(Color.parseColor("#40dcdcdc"));
                viewHolder.center_line.setBackgroundColor(Color.parseColor("#40dcdcdc"));
                viewHolder.botton_line.setBackgroundColor(Color.parseColor("#40dcdcdc"));
            }
        } else {
            if (i == 0) {
                viewHolder.line_top.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line_top.setVisibility(View.GONE);
            }
            viewHolder.line_top.setBackgroundColor(Color.parseColor("#40dcdcdc"));
            viewHolder.center_line.setBackgroundColor(Color.parseColor("#40dcdcdc"));
            viewHolder.botton_line.setBackgroundColor(Color.parseColor("#40dcdcdc"));
        }

        if (isColor) {
            if (i == 0) {
                viewHolder.line_top.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line_top.setVisibility(View.GONE);
            }
            viewHolder.line_top.setBackgroundColor(Color.parseColor("#40dcdcdc"));
            viewHolder.center_line.setBackgroundColor(Color.parseColor("#40dcdcdc"));
            viewHolder.botton_line.setBackgroundColor(Color.parseColor("#40dcdcdc"));
        }


        // Both click listeners are rebuilt on every bind, so the captured i always matches the row
        // this recycled view currently shows.
        viewHolder.offer_add_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseTypeListener != null) {
                    chooseTypeListener.ChooseTypeClick(i);
                }
            }
        });

        viewHolder.offer_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdeleteTypeListener != null) {
                    mdeleteTypeListener.DeleteTypeClick(i);
                }
            }
        });
        return view;
    }

    /**
     * Only stores the state; the caller has to refresh the list before rows redraw.
     */
    public void setLineVisiable(int pos, boolean isLineVisiable) {
        this.pos = pos;
        this.isLineVisiable = isLineVisiable;
    }

    class ViewHolder {
        EditText offer_add_num;
        LinearLayout offer_add_type;
        TextView offer_type_tv;
        ImageView offer_delete_tv;
        View line_top;
        View center_line;
        View botton_line;
        MyTextWatcher mTextWatcher;

        /**
         * Forwards to the watcher. The viewHolder argument is this holder itself, passed so the
         * watcher can restyle this row's borders.
         */
        public void updatePosition(ViewHolder viewHolder, int i) {
            mTextWatcher.updatePosition(viewHolder, i);
        }
    }

    class MyTextWatcher implements TextWatcher {

        private ViewHolder mviewHolder;
        private int mPosition;

        public void updatePosition(ViewHolder viewHolder, int i) {
            mPosition = i;
            mviewHolder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every keystroke is written into the bound row's model, so typed quantities survive
            // view recycling and getView reads them back.
            model = typeList.get(mPosition);
            model.setId(charSequence.toString());
            // While highlighting is on, any edited row that now has both a quantity and a chosen
            // product type goes back to the plain style, which clears the red on the flagged row.
            // For example, typing 5 into highlighted row 2 when a type is already chosen hides its
            // top line, because only row 0 keeps one.
            if (isLineVisiable) {
                if (!TextUtils.isEmpty(model.getId()) && !TextUtils.isEmpty(model.getName())&&!"请选择产品类型".equals(model.getName())) {
                    if (mPosition == 0) {
                        mviewHolder.line_top.setVisibility(View.VISIBLE);
                    } else {
                        mviewHolder.line_top.setVisibility(View.GONE);
                    }
                    mviewHolder.line_top.setBackgroundColor(Color.parseColor("#40dcdcdc"));
                    mviewHolder.center_line.setBackgroundColor(Color.parseColor("#40dcdcdc"));
                    mviewHolder.botton_line.setBackgroundColor(Color.parseColor("#40dcdcdc"));
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }


    }

    /**
     * Replaces the list reference without copying, so later changes made to mlist show up on the
     * next redraw.
     */
    public void notifyData(List<ProjectTypeModel.ContentBean> mlist) {
        this.typeList = mlist;
        notifyDataSetChanged();
    }

    private OfferCalculatorAdapter.ChooseTypeListener chooseTypeListener;

    public interface ChooseTypeListener {
        void ChooseTypeClick(int position);
    }

    public void setChooseTypeListener(OfferCalculatorAdapter.ChooseTypeListener mChooseTypeListener) {
        this.chooseTypeListener = mChooseTypeListener;
    }

    private OfferCalculatorAdapter.DeleteTypeListener mdeleteTypeListener;

    public interface DeleteTypeListener {
        void DeleteTypeClick(int position);
    }


    public void setDeleteTypeListener(OfferCalculatorAdapter.DeleteTypeListener deleteTypeListener) {
        this.mdeleteTypeListener = deleteTypeListener;
    }

    public void setTypeColor(boolean isColor) {
        this.isColor=isColor;
    }
}
