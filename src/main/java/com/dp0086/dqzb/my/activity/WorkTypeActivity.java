/*
 * Lets the user pick task types from a server list and returns the chosen names and child ids to
 * the calling activity. Selection is kept as boolean flags in shared preferences, keyed by each
 * type's name and by each child id, rather than in the adapter. When the list arrives,
 * initTypeData clears every flag and sets the caller's preselected ones. Grid taps toggle a name
 * together with all its children. Commit collects the set flags, clears them and returns them with
 * RESULT_OK.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.WorkTypeGridViewAdapter;
import com.dp0086.dqzb.my.model.WorkTypeInfo;
import com.dp0086.dqzb.my.views.MyGridView;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class WorkTypeActivity extends CommentActivity {

    private WorkTypeGridViewAdapter mAdapter;
    private Handler handler;
    /**
     * Every type name and child id from the loaded list. Commit scans these to find which
     * preference flags are set. Both lists stay empty until a 200 response arrives.
     */
    private List<String> stroyList;
    private List<String> stroyIdList;
    /**
     * Preselection passed in by the caller. Either list is null when its extra is absent.
     */
    private ArrayList<String> worktypes;
    private ArrayList<String> worktypeIds;
    private ArrayList<String> saves;
    private ArrayList<String> saveIds;
    private SharedPreferences sharedPreferences;

    @Bind(R.id.worktype_gridview)
    MyGridView worktype_gridview;
    @Bind(R.id.worktype_commit)
    Button worktypeCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_worktype);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        stroyList = new ArrayList<String>();
        stroyIdList = new ArrayList<String>();
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        worktypes = getIntent().getStringArrayListExtra("worktypes");
        worktypeIds = getIntent().getStringArrayListExtra("worktypeIds");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getWorkTypeInfo(msg.obj.toString());
                        break;
                }
            }
        };
        initData();
        // Loads the type list. The handler sends what 0 responses to getWorkTypeInfo.
        Client.getInstance().getService(new MyThreadNew(WorkTypeActivity.this, handler, "auth/get_type_list2", "" , 0, 0));
    }

    private void initData() {
        setTitle("任务类型");
    }

    @OnClick(R.id.worktype_commit)
    public void onClick() {
        saves = new ArrayList<String>();
        saveIds = new ArrayList<String>();
        // Each set flag is cleared as it is read, so a selection lasts in preferences only until
        // the next commit.
        for (int i = 0; i < stroyList.size(); i++) {
            if(sharedPreferences.getBoolean(stroyList.get(i), false) == true){
                sharedPreferences.edit().putBoolean(stroyList.get(i), false).commit();
                String string = stroyList.get(i);
                saves.add(string);
            }
        }
        for (int i = 0; i < stroyIdList.size(); i++) {
            if(sharedPreferences.getBoolean(stroyIdList.get(i), false) == true){
                sharedPreferences.edit().putBoolean(stroyIdList.get(i), false).commit();
                String id = stroyIdList.get(i);
                saveIds.add(id);
            }
        }
        // Only the name list decides: ids alone do not pass. Before the list loads, both lists are
        // empty, so the toast shows.
        if (saves.size() == 0) {
            toast("请选择认证任务类型");
        } else {
            //  延迟300ms后带结果返回上层页面
            final ArrayList<String> resultSaves = saves;
            final ArrayList<String> resultSaveIds = saveIds;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // The result keys are worktype and worktypeId, which differ from the incoming
                    // extras worktypes and worktypeIds.
                    intent.putStringArrayListExtra("worktype", resultSaves);
                    intent.putStringArrayListExtra("worktypeId", resultSaveIds);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, 300);
        }
    }

    /**
     * 解析任务类型数据
     */
    private void getWorkTypeInfo(String result) {
        Gson gson = new Gson();
        com.dp0086.dqzb.my.model.WorkTypeInfo info = gson.fromJson(result, com.dp0086.dqzb.my.model.WorkTypeInfo.class);
        // Only 200 builds the grid. 400 and network do nothing, so the grid stays empty.
        switch (info.getStatus()) {
            case "200":
                final List<WorkTypeInfo.ContentBean> data = info.getContent();
                // initTypeData runs first, so flags are reset and preselected before any tap can
                // toggle them.
                initTypeData(data);
                final ArrayList<String> name = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    name.add(data.get(i).getName());
                }
                mAdapter = new WorkTypeGridViewAdapter(name, WorkTypeActivity.this,"hhjjk");
                worktype_gridview.setAdapter(mAdapter);
                worktype_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView textView = (TextView) view.findViewById(R.id.worktype_griditem_text);
                        // The toggle reads the name's flag. Selecting also sets every child id of
                        // that type, and deselecting clears them all. For a type with children c1
                        // and c2, a tap sets the name, c1 and c2 to true. Only the tapped cell's
                        // look changes.
                        if(sharedPreferences.getBoolean(name.get(position), false) != true) {
                            textView.setBackground(getResources().getDrawable(R.drawable.interesting_background_select));
                            textView.setTextColor(Color.parseColor("#1da1f2"));
                            String s = name.get(position);
                            sharedPreferences.edit().putBoolean(name.get(position), true).commit();
                            for(int i = 0; i < data.get(position).getChildren().size(); i++){
                                sharedPreferences.edit().putBoolean(data.get(position).getChildren().get(i).getId(), true).commit();
                            }
                        }else{
                            textView.setBackground(getResources().getDrawable(R.drawable.bg_f8_solid));
                            textView.setTextColor(Color.parseColor("#666666"));
                            sharedPreferences.edit().putBoolean(name.get(position), false).commit();
                            for(int i = 0; i < data.get(position).getChildren().size(); i++){
                                sharedPreferences.edit().putBoolean(data.get(position).getChildren().get(i).getId(), false).commit();
                            }
                        }
                    }
                });
                break;
            case "400":
                break;
            case "network":
                break;
        }
    }

    /**
     * Resets every type name and child id to false, then marks the caller's preselection.
     * worktypeIds must be non-null whenever worktypes has entries.
     */
    private void initTypeData(List<WorkTypeInfo.ContentBean> data){
        // Each name and child id is recorded for commit and its flag cleared, so flags left from
        // an earlier visit do not carry over.
        for (int i = 0; i < data.size(); i++) {
            stroyList.add(data.get(i).getName());
            sharedPreferences.edit().putBoolean(data.get(i).getName(), false).commit();
            for(int j = 0; j < data.get(i).getChildren().size(); j++){
                stroyIdList.add(data.get(i).getChildren().get(j).getId());
                sharedPreferences.edit().putBoolean(data.get(i).getChildren().get(j).getId(), false).commit();
            }
        }

        // Preselected names and ids are marked true even if they are absent from the loaded list.
        // Commit still returns only those found in stroyList or stroyIdList.
        if (worktypes != null && worktypes.size() > 0) {
            for (int i = 0; i < worktypes.size(); i++) {
                sharedPreferences.edit().putBoolean(worktypes.get(i), true).commit();
            }
            for (int i = 0; i < worktypeIds.size(); i++) {
                sharedPreferences.edit().putBoolean(worktypeIds.get(i), true).commit();
            }
        }
    }
}
