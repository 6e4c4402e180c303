/*
 * Lets the user pick interest categories from a list fetched from the server and keeps the picks
 * on the device. At creation it requests auth/get_type_list2. A 200 reply is flattened into
 * index-aligned name and id lists of every child category, and initData then marks as chosen each
 * id whose boolean flag in shared preferences is true. Tapping an unchosen item in the lower grid
 * sets its flag, sends an add request to interesting_type and appends the item to the upper grid;
 * tapping an item in the upper grid sends a del request and clears the flag. The chosen ids are
 * written as a JSON array under interesting_id each time the activity pauses.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.GridViewAddAdapter;
import com.dp0086.dqzb.my.adapter.GridViewRemoveAdapter;
import com.dp0086.dqzb.my.model.InterestingInfo;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 感兴趣的任务
 */
public class InterestingActivity extends CommentActivity implements View.OnClickListener {

    /**
     * Message 0 carries the category list reply. Message 1 carries the replies to add and del
     * requests, which are only stored in result.
     */
    private Handler handler;
    private LinearLayout interesting_add_layout, interesting_remove_layout, interst_ll;
    private TextView interst_empty;
    /**
     * interesting_id is read at creation, and onPause overwrites it with the current chosen ids.
     */
    private String result, uid, interesting_type, interesting_id;
    private GridView gridView_interesting_remove, gridView_interesting_add;
    private GridViewAddAdapter gridViewAddAdapter;
    private GridViewRemoveAdapter gridViewRemoveAdapter;
    /**
     * Names and ids of all child categories, kept index-aligned so that position pos in the lower
     * grid maps to the same entry in both lists.
     */
    private List<String> bottomArray = new ArrayList<>();
    private List<String> bottomIdArray = new ArrayList<>();
    /**
     * Names and ids of the chosen categories, also index-aligned; these same list objects are the
     * ones passed to GridViewRemoveAdapter.
     */
    private List<String> topArray = new ArrayList<>();
    private List<String> topIdArray = new ArrayList<>();
    /**
     * Selection state lives here as one boolean per category id, alongside uid and the
     * interesting_id JSON.
     */
    private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_interesting);
        MyApplication.getInstance().addActivity(this);
        setTitle("感兴趣的任务");
        initView();
        interesting_id = sharedPreferences.getString("interesting_id", "");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: // 获取兴趣选项
                        result = msg.obj.toString();
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("status").equals("200")) {
                                Gson gson = new Gson();
                                InterestingInfo interestingInfo = gson.fromJson(result, InterestingInfo.class);
                                interst_ll.setVisibility(View.VISIBLE);
                                interst_empty.setVisibility(View.GONE);
                                // Only the children of each top-level entry are listed, and the
                                // parents themselves get no grid item; two parents with 3 and 2
                                // children give 5 items.
                                for (int i = 0; i < interestingInfo.getData().size(); i++) {
                                    for (int j = 0; j < interestingInfo.getData().get(i).getChildren().size(); j++) {
                                        bottomArray.add(interestingInfo.getData().get(i).getChildren().get(j).getName());
                                        bottomIdArray.add(interestingInfo.getData().get(i).getChildren().get(j).getId());
                                    }
                                }
                                // initData runs only after the lists are filled, because it checks
                                // the stored flags against bottomIdArray.
                                initData();
                            } else if (object.getString("status").equals("400")) {
                                interst_ll.setVisibility(View.GONE);
                                interst_empty.setVisibility(View.VISIBLE);
                            } else if (object.getString("status").equals("network")) {
                                interst_ll.setVisibility(View.GONE);
                                interst_empty.setVisibility(View.GONE);
                                toast("网络加载慢，请检查网络");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is shown the same way as status 400,
                            // with the empty text.
                            interst_ll.setVisibility(View.GONE);
                            interst_empty.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        result = msg.obj.toString();
                        break;
                }
            }
        };
        // The parameter string is empty, and the reply arrives as message 0.
        Client.getInstance().getService(new MyThreadNew(this, handler, "auth/get_type_list2", "", 0, 0)); //感兴趣选项接口
    }

    private void initView() {
        interst_ll = (LinearLayout) findViewById(R.id.interst_ll);
        interst_empty = (TextView) findViewById(R.id.interst_empty);
        interesting_add_layout = (LinearLayout) findViewById(R.id.interesting_add_layout);
        interesting_remove_layout = (LinearLayout) findViewById(R.id.interesting_remove_layout);
        gridView_interesting_remove = (GridView) findViewById(R.id.gridView_interesting_remove);
        gridView_interesting_add = (GridView) findViewById(R.id.gridView_interesting_add);
    }

    private void initData() {
        // Chosen items follow the order of the server list, not the order in which they were
        // picked.
        for (int i = 0; i < bottomIdArray.size(); i++) {//判断返回的标签有哪些是选中的
            if (sharedPreferences.getBoolean(bottomIdArray.get(i), false)) {
                topArray.add(bottomArray.get(i));
                topIdArray.add(bottomIdArray.get(i));
            }
        }
        gridViewAddAdapter = new GridViewAddAdapter(this, bottomArray, bottomIdArray);
        gridView_interesting_add.setAdapter(gridViewAddAdapter);
        gridViewAddAdapter.setOnItemClickListner(new GridViewAddAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(View view, final int pos) {
                // An item that is already chosen ignores taps, so the same id is never added
                // twice.
                if (!sharedPreferences.getBoolean(bottomIdArray.get(pos), false)) {
                    // At most 12 picks are allowed: with 12 already chosen (12 > 11) a dialog is
                    // shown instead of adding.
                    if (topArray.size() > 11) {
                        initDialog();
                    } else {
                        TextView textView = (TextView) view;
                        textView.setBackground(getResources().getDrawable(R.drawable.interesting_background_select));
                        // The flag is committed before the request is sent, and the message 1
                        // reply is not inspected, so the local choice stands whatever the server
                        // answers.
                        sharedPreferences.edit().putBoolean(bottomIdArray.get(pos), true).commit();
                        // uid falls back to "0" when none is stored.
                        uid = sharedPreferences.getString("uid", String.valueOf(0));
                        interesting_type = bottomIdArray.get(pos);
                        Client.getInstance().getService(new MyThreadNew(InterestingActivity.this, handler, "interesting_type", "id=" + uid + "&interesting_type=" + interesting_type + "&operation=add", 1, 0)); //兴趣操作接口

                        // The upper grid's adapter exists only if something was already chosen at
                        // load; otherwise it is created on the first pick.
                        if (gridViewRemoveAdapter == null) {
                            topArray.add(bottomArray.get(pos));
                            topIdArray.add(bottomIdArray.get(pos));
                            gridViewRemoveAdapter = new GridViewRemoveAdapter(InterestingActivity.this, topArray, topIdArray);
                            gridView_interesting_remove.setAdapter(gridViewRemoveAdapter);
                            gridViewRemoveAdapter.setOnItemClickListner(new GridViewRemoveAdapter.OnItemClickListner() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    deleteClickItem(view, position);
                                }
                            });
                        } else {
                            topArray.add(bottomArray.get(pos));
                            topIdArray.add(bottomIdArray.get(pos));
                            gridViewRemoveAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // The upper grid is built only when at least one stored flag matched a listed id.
        if (topArray.size() != 0 && !topArray.isEmpty()) {
            gridViewRemoveAdapter = new GridViewRemoveAdapter(this, topArray, topIdArray);
            gridView_interesting_remove.setAdapter(gridViewRemoveAdapter);
            gridViewRemoveAdapter.setOnItemClickListner(new GridViewRemoveAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(View view, int pos) {
                    deleteClickItem(view, pos);
                }
            });
        }
    }

    /**
     * Reads the id at pos before calling deleteData, which takes that id as an argument. Clearing
     * the flag means the lower grid, refreshed afterwards, accepts a tap on that item again.
     */
    private void deleteClickItem(View view, int pos) {
        uid = sharedPreferences.getString("uid", String.valueOf(0));
        interesting_type = topIdArray.get(pos);
        Client.getInstance().getService(new MyThreadNew(InterestingActivity.this, handler, "interesting_type", "id=" + uid + "&interesting_type=" + interesting_type + "&operation=del", 1, 0)); //兴趣操作接口
        sharedPreferences.edit().putBoolean(topIdArray.get(pos), false).commit();
        gridViewRemoveAdapter.deleteData(pos, topIdArray.get(pos));
        gridViewAddAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps interesting_id in step with the per-id flags; two picks are
        // stored as a JSON array of their two id strings.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        interesting_id = gson.toJson(topIdArray);
        editor.putString("interesting_id", interesting_id);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back control unregisters the activity before finishing, and onDestroy removes it
            // once more.
            case R.id.conversation_back:
                MyApplication.getInstance().removeActivity(this);
                finish();
                break;
        }
    }

    private void initDialog() {
        // Notice for the 12-pick limit; its OK view only dismisses the dialog.
        final Dialog dlg = new Dialog(this, R.style.RenzhengDialogStyle);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.interesting_dialog, null);
        TextView textView_ok = (TextView) layout.findViewById(R.id.textView_ok);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.setContentView(layout);
        dlg.show();
    }
}
