/*
 * Displays the one or two comments left on an item identified by the "wid" intent extra, requested
 * from "work562/comment" as soon as the activity is created. initView binds the widgets and paints
 * all ten stars grey first, then the answer arrives through the Handler as case 0 and getResult
 * parses it with Gson into CommInfoNew. The first entry is written to the bottom section; the
 * second is written to the top section only when the list has exactly two entries. onCreate
 * registers the activity with MyApplication and onDestroy unregisters it.
 */
package com.dp0086.dqzb.order.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.ImageGridViewAdapter;
import com.dp0086.dqzb.my.model.CommInfoNew;
import com.dp0086.dqzb.my.setting.model.ImageItem;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LookCommentNew extends CommentActivity {
    /**
     * mComment_top carries data[1] and mComment_bottom carries data[0].
     */
    private RelativeLayout mComment_top, mComment_bottom;
    /**
     * mReceiver_headimg belongs to the top section and receives entry 1's avatar, while
     * mReveiveravator receives entry 0's.
     */
    private CircleImageView mReceiver_headimg,mReveiveravator;
    private TextView mSendname,mReveivername,mSendcontent,mReceiver_content,send_time,receiver_time;
    private LinearLayout mReveivercontent;
    private GridView mSendgridview,mReveivergridview;

    private SharedPreferences sharedPreferences;

    private Handler handler;
    private List<CommInfoNew.ContentBean> data;


    private List<ImageItem> imagelist;      //接收图片网址
    private List<ImageItem> imagelist2;     //发布图片网址
    private ImageView[] star = new ImageView[5];  //发布评价星星
    private ImageView[] star2 = new ImageView[5]; //接收评价星星
    /**
     * Index i of this array is the view id bound to star[i]; star_bottom_id plays the same role
     * for star2.
     */
    private int[] star_id = {R.id.sendorder_comment_star1,
            R.id.sendorder_comment_star2,
            R.id.sendorder_comment_star3,
            R.id.sendorder_comment_star4,
            R.id.sendorder_comment_star5};
    private int[] star_bottom_id = {R.id.reveiverorder_comment_star1,
            R.id.reveiverorder_comment_star2,
            R.id.reveiverorder_comment_star3,
            R.id.reveiverorder_comment_star4,
            R.id.reveiverorder_comment_star5};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycommit_send);
        setTitle("评价列表");
        MyApplication.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Handles only what 0; built on the main thread in onCreate, so getResult may set views
        // directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                }
            }
        };
        // Must come before the request so that no field is still null when the answer is handled.
        initView();
        // The extra is joined into the query unchecked; a missing wid yields "wid=null".
        Client.getInstance().getService(new MyThreadNew(LookCommentNew.this,handler,"work562/comment","wid="+getIntent().getStringExtra("wid"),0,0));
    }

    private void initView() {
        mComment_top = findViewById(R.id.comment_top);
        //发布方
        mReceiver_headimg = findViewById(R.id.receiver_headimg);
        mSendname = findViewById(R.id.sendname);
        mSendcontent = findViewById(R.id.sendcontent);
        send_time = findViewById(R.id.send_time);
        mSendgridview = findViewById(R.id.sendgridview);
        for (int i = 0; i< star.length;i++){
            star[i] = findViewById(star_id[i]);
            // All stars begin grey, and only getResult turns some of them blue.
            star[i].setBackgroundResource(R.drawable.look_gray);
        }

        //接收方
        mComment_bottom = findViewById(R.id.comment_bottom);
        mReveiveravator = findViewById(R.id.reveiveravator);
        mReveivername = findViewById(R.id.reveivername);
        mReveivercontent = findViewById(R.id.reveivercontent);
        mReceiver_content = findViewById(R.id.receiver_content);
        mReveivergridview = findViewById(R.id.reveivergridview);
        receiver_time = findViewById(R.id.receiver_time);
        for (int i=0;i<star2.length;i++){
            star2[i] = findViewById(star_bottom_id[i]);
            star2[i].setBackgroundResource(R.drawable.look_gray);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void getResult(String result) {
        Gson gson = new Gson();
        CommInfoNew info =gson.fromJson(result,CommInfoNew.class);
        // "200" is the only status that changes the screen; "400" or anything else keeps the
        // initial views.
        switch (info.getStatus()){
            case "200":
                data = info.getData();
                // With exactly two entries both sections show. With a null list or one, three or
                // more entries, the top is hidden and the bottom stays visible, even if empty.
                if (data != null && data.size() == 2){
                    mComment_top.setVisibility(View.VISIBLE);
                    mComment_bottom.setVisibility(View.VISIBLE);
                }else {
                    mComment_top.setVisibility(View.GONE);
                    mComment_bottom.setVisibility(View.VISIBLE);
                }
                // Returns early so that get(0) is never called on an empty or null list.
                if (data == null || data.isEmpty()) {
                    break;
                }
                List<CommInfoNew.ContentBean.PicsBean> pics = data.get(0).getPics();
                ImageLoader.getInstance().displayImage(data.get(0).getHeadimg(),mReveiveravator);
                mReveivername.setText(data.get(0).getName());
                mReceiver_content.setText(data.get(0).getContent());
                receiver_time.setText(data.get(0).getCreate_time()+" 评价");
                // The first assess stars turn blue: an assess of 4 colours star2[0] through
                // star2[3]. Values above 5 would run past the five-slot array.
                for (int i=0;i<data.get(0).getAssess();i++){
                    star2[i].setBackgroundResource(R.drawable.look_blue);
                }
                imagelist = new ArrayList<>();
                if (pics != null){
                    // Zero pictures hide the grid; a null list leaves its visibility untouched.
                    if (pics.size()==0){
                        mReveivergridview.setVisibility(View.GONE);
                    }
                    for (int j = 0; j < pics.size(); j++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = pics.get(j).getPic();
                        imageItem.type = "network";
                        imagelist.add(imageItem);
                        // Rebuilt on each pass together with Pointpic, so only the last pass
                        // leaves the grid bound to every picture.
                        ImageGridViewAdapter adapter = new ImageGridViewAdapter(this, imagelist);
                        mReveivergridview.setAdapter(adapter);
                        Pointpic(this, mReveivergridview, imagelist);
                    }
                }
                    // The top section is filled whenever there are two entries.
                    if (data != null && data.size() == 2) {
                        ImageLoader.getInstance().displayImage(data.get(1).getHeadimg(), mReceiver_headimg);
                        mSendname.setText(data.get(1).getName());
                        // Null, an empty string and the text "null" all display as "无".
                        if (data.get(1).getContent() == null || data.get(1).getContent().equals("") || data.get(1).getContent().equals("null")) {
                            mSendcontent.setText("无");
                        } else {
                            mSendcontent.setText(data.get(1).getContent());
                        }
                        send_time.setText(data.get(1).getCreate_time()+" 评价");
                        List<CommInfoNew.ContentBean.PicsBean> pics2 = data.get(1).getPics();
                        // Colours entry 1's assess count of stars in the top row, by the same
                        // left-to-right rule.
                        for (int i = 0; i < data.get(1).getAssess(); i++) {
                            star[i].setBackgroundResource(R.drawable.look_blue);
                        }
                        imagelist2 = new ArrayList<>();
                        if (pics2 != null) {
                            if (pics2.size() == 0) {
                                mSendgridview.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < pics2.size(); i++) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.sourcePath = pics2.get(i).getPic();
                                imageItem.type = "network";
                                imagelist2.add(imageItem);
                            }
                            // Built once after the loop, unlike the bottom grid above.
                            ImageGridViewAdapter adapter = new ImageGridViewAdapter(this, imagelist2);
                            mSendgridview.setAdapter(adapter);
                            Pointpic(this, mSendgridview, imagelist2);
                        }
                    }
                break;
            case "400":
                break;
        }
    }
}
