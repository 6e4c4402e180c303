/*
 * Shows the ComBean list handed in through setData in an XListView, or an empty text when that
 * list is null or empty. setData and onCreateView can run in either order: setData always stores
 * the list and sets handed, and onCreateView replays it once the layout exists, so whichever call
 * comes second does the view work. Both pull gestures are switched off, and the pull callbacks do
 * nothing.
 */
package com.dp0086.dqzb.my.comrade.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.comrade.adapter.FirstComradeAdapter;
import com.dp0086.dqzb.my.comrade.model.ComradeListModel;
import com.dp0086.dqzb.my.comrade.model.ComradeOneModel;
import com.dp0086.dqzb.util.CommentFragment;
import com.dp0086.dqzb.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class FirstComradeFragment extends CommentFragment implements XListView.IXListViewListener {

    private XListView xListView;
    private FirstComradeAdapter firstComradeAdapter;
    private List<ComradeListModel.ContentBean.ListBean> allList;
    private List<ComradeListModel.ContentBean.ListBean> mlist;
    private SharedPreferences sharedPreferences;
    private View view;
    private TextView empty;
    private LinearLayout first_comrade_include;
    private List<ComradeOneModel.ContentBean.ComBean> comBeanList;
    /**
     * Set by every setData call, even one with a null list, and never cleared, so a view recreated
     * later shows the last stored list again.
     */
    private boolean handed;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters on the root of fg_first_comrade
        // are not resolved against container.
        view = inflater.inflate(R.layout.fg_first_comrade, null);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Replays a list that arrived before the view existed; if that list was null, the replay
        // shows the empty text.
        if (handed) {
            setData(comBeanList);
        }
        return view;
    }

    /**
     * Views are looked up from the layout inflated in onCreateView; a list handed over before that
     * is kept and shown once onCreateView has made the view. A null or empty list shows the empty
     * text and hides the include.
     */
    public void setData(List<ComradeOneModel.ContentBean.ComBean> comBeanList){
        this.comBeanList = comBeanList;
        handed = true;
        if (view == null) {
            return;
        }
        xListView = (XListView) view.findViewById(R.id.common_listview);
        empty = (TextView) view.findViewById(R.id.empty);
        first_comrade_include = (LinearLayout) view.findViewById(R.id.first_comrade_include);
        if (comBeanList == null || comBeanList.size() == 0){
            first_comrade_include.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }else {
            allList = new ArrayList<>();
            first_comrade_include.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);

            firstComradeAdapter = new FirstComradeAdapter(getActivity(), comBeanList);
            xListView.setAdapter(firstComradeAdapter);
            // Both pull gestures are turned off, but the listener is still set, so these two empty
            // callbacks are what XListView would call.
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            xListView.setXListViewListener(this);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
