/*
 * Shows a ranking screen: a list of income entries supplied by the caller, plus the current user's
 * own rank and total. onCreate binds the views and requests user/user_info for the stored uid; the
 * Handler sends replies tagged 1 to judgeresult, which fills in the rank and money fields.
 * initView fills the list from the "incomeBeanList" intent extra, and the avatar and phone from
 * shared preferences.
 */
package com.dp0086.dqzb.head.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.adapter.PhbAdapter;
import com.dp0086.dqzb.head.model.Head_F_Info;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhbActivity extends CommentActivity {
    private RecyclerView phb_ry;
    private Handler handler;
    private SharedPreferences sharedPreferences;
    /**
     * initView replaces this with the caller's list, so the empty starting value is never shown.
     */
    private List<Head_F_Info.ContentBean.IncomeBean> incomeBeanList=new ArrayList<>();
    @Bind(R.id.phb_pm_jl)
    TextView phbPmJl;
    @Bind(R.id.phb_phone)
    TextView phbPhone;
    @Bind(R.id.phb_pm)
    TextView phbPm;
    @Bind(R.id.phb_money)
    TextView phbMoney;
    @Bind(R.id.phb_head)
    CircleImageView phbHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phb);
        // Binds the @Bind fields through PhbActivity$$ViewBinder; this has to come before initView
        // and judgeresult, which write to those fields.
        ButterKnife.bind(this);
        setTitle("");
        sharedPreferences= MyContext.getInstance().getSharedPreferences();
        phb_ry = (RecyclerView) findViewById(R.id.phb_ry);
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        judgeresult(msg.obj.toString());
                        break;
                }
            }
        };
        //获取个人信息
        Client.getInstance().getService(new MyThreadNew(this,handler,"user/user_info",
                "id=" + sharedPreferences.getString("uid", ""),1,0));
        initView();
    }

    private void initView() {
        // The caller must supply the list as a Serializable extra under "incomeBeanList".
        incomeBeanList= (List<Head_F_Info.ContentBean.IncomeBean>) getIntent().getSerializableExtra("incomeBeanList");
        Log.i("incomeBeanList", "initView: "+incomeBeanList.size());

        phb_ry.setLayoutManager(new LinearLayoutManager(this));
        phb_ry.setNestedScrollingEnabled(false);
        PhbAdapter headAdapter=new PhbAdapter(this,incomeBeanList);
        phb_ry.setAdapter(headAdapter);
        // The avatar URL and phone number come from values saved in shared preferences, not from
        // the user_info reply.
        ImageLoader.getInstance().displayImage(sharedPreferences.getString("headimg",""),phbHead);
        phbPhone.setText(sharedPreferences.getString("mobile",""));
    }

    public void judgeresult(String result) {

        if(null!=result){
            // Drops a leading byte-order mark, which JSONObject would otherwise reject because the
            // text would not start with a brace.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);

            }
            try {
                JSONObject object = new JSONObject(result);
                // Any status other than 200 leaves the rank and money views unchanged.
                if (object.getString("status").equals("200")) {
                    JSONObject data=object.getJSONObject("content");
                    int pmJl=data.getInt("sort");
                    phbMoney.setText("￥"+data.getString("total_money"));

                    phbPm.setText("排名"+pmJl);
                    // sort is the user's rank, so the gap to first place is sort minus 1: rank 5
                    // shows a gap of 4, and rank 1 shows 0.
                    phbPmJl.setText("距离第一名还差"+(pmJl-1)+"名");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
