/*
 * Shows work-type names in a grid with one TextView per name, reusing cells through a ViewHolder
 * in the view's tag. When firstName is non-empty, each cell reads a boolean from the shared
 * SharedPreferences, keyed by the name itself, and draws the selected or normal style. When
 * firstName is empty, as with the two-argument constructor, every cell gets the selected
 * background. The adapter only reads the preferences and never writes them.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;

import java.util.ArrayList;

/**
 * 工种网格适配器
 */
public class WorkTypeGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Taken from the MyContext singleton, so selections stored elsewhere in the app under a
     * work-type name show up here.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Only its emptiness is read in getView, which switches between the two display modes. It must
     * not be null, since isEmpty is called on it.
     */
    private String firstName;
    private LayoutInflater inflater;
    private ArrayList<String> lists;

    public WorkTypeGridViewAdapter(ArrayList<String> lists, Context context, String firstName) {
        this.context = context;
        this.lists = lists;
        this.firstName = firstName;
        inflater=LayoutInflater.from(context);
        sharedPreferences= MyContext.getInstance().getSharedPreferences();
    }
    public WorkTypeGridViewAdapter(ArrayList<String> lists, Context context) {
        this.context = context;
        this.lists = lists;
        this.firstName="";
        inflater=LayoutInflater.from(context);
        sharedPreferences= MyContext.getInstance().getSharedPreferences();
    }


    @Override
    public int getCount() {
        // A null list gives an empty grid, and getView also guards against null before reading
        // names.
        return lists!=null?lists.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number, not the name, so callers must use the list to get the name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.worktype_child_grid_item,parent,false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        if(lists!=null) {
            //有firstName时按保存的选中状态显示
            if (!firstName.isEmpty()) {
                viewHolder.worktypeGriditemText.setText(lists.get(position));
                // A stored true under the name's key gives blue text on the selected background. A
                // missing key defaults to false and gives grey text on the plain background. Both
                // branches set both the background and the colour, so reused cells are fully
                // reset.
                if(sharedPreferences.getBoolean(lists.get(position),false)){
                    viewHolder.worktypeGriditemText.setBackground(context.getResources().getDrawable(R.drawable.interesting_background_select));
                    viewHolder.worktypeGriditemText.setTextColor(context.getResources().getColor(R.color.bluecolor));
                }else {
                    viewHolder.worktypeGriditemText.setBackground(context.getResources().getDrawable(R.drawable.bg_f8_solid));
                    viewHolder.worktypeGriditemText.setTextColor(context.getResources().getColor(R.color.gray_666));
                }
            } else {
                viewHolder.worktypeGriditemText.setText(lists.get(position));
                // In this mode only the background is set, and the text colour stays as the layout
                // defines it.
                viewHolder.worktypeGriditemText.setBackgroundResource(R.drawable.interesting_background_select);
            }
        }
        return convertView;
    }

    /**
     * Static holder, so it does not hold a reference to the adapter.
     */
    static class ViewHolder {
        @Bind(R.id.worktype_griditem_text)
        TextView worktypeGriditemText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
