/*
 * Fills a grid of the user's current tag labels, each with a remove icon. list holds the labels
 * and topIdArray holds their ids; addData and deleteData change both lists and refresh the grid. A
 * tap on a cell's icon only reports the cell position to the registered OnItemClickListner, so the
 * caller decides what to remove.
 */
package com.dp0086.dqzb.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;

import java.util.List;

public class GridViewRemoveAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Ids for the labels in list; they are added and removed along with list, but getView does not
     * read them.
     */
    private List<String> topIdArray;
    private OnItemClickListner onItemClickListner;
    public interface OnItemClickListner {
         void onItemClick(View v, int positon);
     }
    public GridViewRemoveAdapter(Context context, List<String> list, List<String> topIdArray){
        this.context = context;
        this.list = list;
        this.topIdArray = topIdArray;
    }

    /**
     * Appends to the lists the caller passed in, because the adapter keeps those references, so
     * each new label and its id end up at the same position.
     */
    public void addData(String data, String tempId){
        list.add(data);//集合增加数据
        topIdArray.add(tempId);//集合增加Id
        notifyDataSetChanged();//更新适配器
    }

    public void deleteData(int position, String deleteId){
        list.remove(position);//集合移除该条数据
        // The id is removed by value, not by position: List.remove(Object) drops the first equal
        // string, so when ids repeat, the earliest match is removed.
        topIdArray.remove(deleteId);//移除该条数据的ID
        notifyDataSetChanged();//更新适配器
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.interesting_remove_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView_interesting_remove = (TextView) convertView.findViewById(R.id.textView_interesting_remove);
            viewHolder.imageView_interesting_remove = (ImageView) convertView.findViewById(R.id.imageView_interesting_remove);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView_interesting_remove.setText(list.get(position));
        // Copied to a final local so the anonymous listener can capture it; a new listener is set
        // on each bind, so recycled cells report their current position.
        final int pos = position;
        viewHolder.imageView_interesting_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListner.onItemClick(v, pos);
            }
        });
        return convertView;
    }

    public class ViewHolder{
        TextView textView_interesting_remove;
        ImageView imageView_interesting_remove;
    }
}
