/*
 * Shows the user's comrade page: a header with rank, bonus figures and superior, plus a two-page
 * pager of first- and second-level comrade lists. Every fetch goes through setData, which sends a
 * companion/rank_info request for the current TYPE through Client and MyThreadNew. The reply comes
 * back on the handler, which records its type in replyType and hands the body to getOneResult.
 * getOneResult redraws the header on each successful reply and gives the list to the fragment for
 * that type. The click handler then reads is_bind, rank_no, url and topContentBean, which only a
 * successful reply sets.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.FirstLenvelAdatper;
import com.dp0086.dqzb.my.comrade.fragment.FirstComradeFragment;
import com.dp0086.dqzb.my.comrade.model.ComradeOneModel;
import com.dp0086.dqzb.util.CircleImageView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的战友
 */
public class MyComradeActivity extends CommentActivity implements View.OnClickListener {

    private ImageView img_back;
    /**
     * Type of the next request: "1" for the first-level page (pager index 0) and "2" for the
     * second-level page (index 1).
     */
    private String TYPE="1";
    /**
     * Type of the reply being parsed, set by the handler from the message code rather than from
     * TYPE.
     */
    private String replyType;
    private Handler handler;
    private ComradeOneModel comradeOneModel;
    private TextView right_title;
    private CircleImageView mComrade_avator;
    private TextView mComrade_rank;
    private TextView comrade_yrank;
    private TextView mComrade_bugle;
    private LinearLayout mLl_shangji;
    private TextView mShangji_bugle;
    private TextView mShangji_phone;
    private TextView mComrade_one;
    private TextView mComrade_two;
    private TextView mComrade_three;
    private TextView mComrade_four;
    private LinearLayout mLl_first_lenvel;
    private TextView mTextView_my_ask;
    private LinearLayout mLl_second_lenvel;
    private TextView mTextView_my_response;
    private LinearLayout mLl_lines;
    private ImageView mImageView_first_lenvel;
    private ImageView mImageView_second_lenvel;
    private ViewPager mViewPager_comrade;
    private SharedPreferences sharedPreferences;
    private List<Fragment> fragments;
    private FirstLenvelAdatper firstAdapter;
    private LinearLayout comrade_ll;
    private ImageView comrade_qr_code;
    /**
     * Copied from the last successful reply and null before it; only "0" and "1" change what the
     * superior row does.
     */
    private String is_bind;
    private String trank_no;
    private String rank_no;
    private LinearLayout ll_business_money;
    private LinearLayout ll_product_money;
    /**
     * Null until the first status-200 reply; the QR-code and rule clicks check it before use.
     */
    private ComradeOneModel.ContentBean topContentBean;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_comrade);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Must run before initData, because setData passes this handler to the request thread.
        initHandler();
        setTitle("我的战友");
        initView();
        initData();
    }

    private void initHandler() {
        // Created on the main thread inside onCreate, so handleMessage, and with it getOneResult,
        // runs on the UI thread where the views may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Other message codes are ignored, so the progress shown by setData stays up for
                // them.
                switch (msg.what) {
                    case 2:
                        // Taking the type from the reply's code keeps late replies on the right
                        // page. For example, a TYPE "1" request (code 2) is pending and the user
                        // swipes so TYPE becomes "2"; the code 2 reply still sets replyType "1"
                        // and fills fragments.get(0).
                        replyType = "1";
                        getOneResult(msg.obj.toString());
                        break;
                    case 3:
                        replyType = "2";
                        getOneResult(msg.obj.toString());
                        break;
                }
            }
        };
    }


    private void initView() {
        comrade_ll = (LinearLayout) findViewById(R.id.comrade_ll);
        img_back = (ImageView) findViewById(R.id.img_back);
        right_title = (TextView) findViewById(R.id.right_title);
        right_title.setOnClickListener(this);
        mComrade_avator = (CircleImageView) findViewById(R.id.comrade_avator);
        mComrade_rank = (TextView) findViewById(R.id.comrade_rank);
        comrade_yrank = (TextView) findViewById(R.id.comrade_yrank);
        mComrade_bugle = (TextView) findViewById(R.id.comrade_bugle);
        mLl_shangji = (LinearLayout) findViewById(R.id.ll_shangji);
        mLl_shangji.setOnClickListener(this);
        mShangji_bugle = (TextView) findViewById(R.id.shangji_bugle);
        mShangji_phone = (TextView) findViewById(R.id.shangji_phone);
        mComrade_one = (TextView) findViewById(R.id.comrade_one);
        mComrade_two = (TextView) findViewById(R.id.comrade_two);
        mComrade_three = (TextView) findViewById(R.id.comrade_three);
        mComrade_four = (TextView) findViewById(R.id.comrade_four);
        comrade_qr_code = (ImageView) findViewById(R.id.comrade_qr_code);
        comrade_qr_code.setOnClickListener(this);
        mLl_first_lenvel = (LinearLayout) findViewById(R.id.ll_first_lenvel);
        mLl_first_lenvel.setOnClickListener(this);
        mTextView_my_ask = (TextView) findViewById(R.id.textView_my_ask);
        mLl_second_lenvel = (LinearLayout) findViewById(R.id.ll_second_lenvel);
        mLl_second_lenvel.setOnClickListener(this);
        mTextView_my_response = (TextView) findViewById(R.id.textView_my_response);
        mLl_lines = (LinearLayout) findViewById(R.id.ll_lines);
        mImageView_first_lenvel = (ImageView) findViewById(R.id.imageView_first_lenvel);
        mImageView_second_lenvel = (ImageView) findViewById(R.id.imageView_second_lenvel);
        mViewPager_comrade = (ViewPager) findViewById(R.id.viewPager_comrade);
        ll_product_money = (LinearLayout) findViewById(R.id.ll_product_money);
        ll_business_money = (LinearLayout) findViewById(R.id.ll_business_money);
        ll_product_money.setOnClickListener(this);
        ll_business_money.setOnClickListener(this);
        // Fires both on swipes and on setCurrentItem calls from the tab clicks, so each way of
        // changing pages triggers one fetch.
        mViewPager_comrade.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection sets TYPE before setData so the request matches the page. It then
                // moves the blue text colour and the underline image to the chosen tab and blanks
                // the other underline with the white colour resource.
                switch (position) {
                    case 0:
                        TYPE = "1";
                        setData();
                        mTextView_my_ask.setTextColor(getResources().getColor(R.color.bluecolor));
                        mTextView_my_response.setTextColor(getResources().getColor(R.color.wordscolor));
                        mImageView_first_lenvel.setImageResource(R.drawable.ic_daywelf_lines);
                        mImageView_second_lenvel.setImageResource(R.color.white);
                        break;
                    case 1:
                        TYPE = "2";
                        setData();
                        mTextView_my_ask.setTextColor(getResources().getColor(R.color.wordscolor));
                        mTextView_my_response.setTextColor(getResources().getColor(R.color.bluecolor));
                        mImageView_first_lenvel.setImageResource(R.color.white);
                        mImageView_second_lenvel.setImageResource(R.drawable.ic_daywelf_lines);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        right_title.setText("规则");
        right_title.setVisibility(View.VISIBLE);
        right_title.setBackgroundResource(R.drawable.comrade_rule_bg);
        // Drawable alpha runs from 0 to 255, so 80 leaves the rule button's background about 31%
        // opaque.
        right_title.getBackground().setAlpha(80);
        right_title.setPadding(15, 5, 15, 5);
        // The pager starts on page 0, so the first request asks for type "1".
        TYPE = "1";
        setData();
        fragments = new ArrayList<>();
        FirstComradeFragment firstFg;
        // Both pages use the same fragment class; getOneResult picks one by index (0 for type "1",
        // 1 for type "2") and casts it back.
        for (int i = 0; i < 2; i++) {
            firstFg = new FirstComradeFragment();
            fragments.add(firstFg);
        }
        firstAdapter = new FirstLenvelAdatper(getSupportFragmentManager(), fragments);
        mViewPager_comrade.setAdapter(firstAdapter);
    }

    private void setData() {
        // The request carries the current TYPE, so TYPE must be set before this call. The reply is
        // routed by its message code (2 for TYPE "1", 3 for TYPE "2"), which must match the codes
        // handled in initHandler.
        Client.getInstance().getService(new MyThreadNew(this, handler, "companion/rank_info", "uid=" + sharedPreferences.getString("uid", "") + "&type=" +  TYPE, "1".equals(TYPE) ? 2 : 3, 0));
        loadProgress();
    }

    @Override
    public void onClick(View v) {
        // These locals are used only by the QR-code case.
        OkHttpClient okHttpClient;
        Call call;
        Request request;
        switch (v.getId()) {
            case R.id.ll_shangji:
                // Before a successful reply, is_bind is null and neither branch runs, so the tap
                // does nothing.
                if ("0".equals(is_bind)) {
                    // The unbound case passes 1 as the last argument where other jumps pass null;
                    // onActivityResult refetches only for request code 1.
                    jump(this, ComradeSuperiorActivity.class, new String[]{"hasData"}, new Object[]{"no"}, 1);

                } else if ("1".equals(is_bind)) {
                    // Appending "" turns the superior's rank number into a String, whatever type
                    // the model uses.
                    jump(this, ComradeSuperiorActivity.class, new String[]{"hasData", "trank_no"}, new Object[]{"yes", topContentBean.getTrank_no() + ""}, null);
                }
                break;
            case R.id.comrade_qr_code:
                // Needs a successful reply whose headimg is not empty; otherwise the user only
                // sees a toast.
                if (topContentBean == null || TextUtils.isEmpty(topContentBean.getHeadimg())) {
                    toast("网络出错，请稍后再试");
                } else {
                    okHttpClient = new OkHttpClient();
                    request = new Request.Builder()
                            .url(topContentBean.getHeadimg())
                            .build();
                    call = okHttpClient.newCall(request);
                    // OkHttp runs these callbacks off the main thread, so the download and
                    // decoding happen there and the toast and dialog are posted back with
                    // runOnUiThread.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("网络加载慢，请检查网络");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {

                            // Reads the whole image body into memory before decoding it.
                            byte[] buffer = response.body().bytes();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                            final Bitmap bp = ToolUtils.bitmapCombine(bitmap, 10, 10, getResources().getColor(R.color.white));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                     // The dialog gets a share link ending in the rank_no from the
                                     // last successful reply, together with the combined bitmap.
                                     new DeleteDialog(MyComradeActivity.this, "http://a.app.qq.com/o/simple.jsp?pkgname=com.dp0086.dqzb#JunId=" + rank_no, bp);
                                }
                            });
                        }
                    });

                }
                break;
            case R.id.ll_product_money:
                jump(this, ProMoneyActivity.class, null, null, null);
                break;
            case R.id.ll_business_money:
                jump(this, BusMoneyActivity.class, null, null, null);
                break;
            case R.id.ll_first_lenvel:
                // The tab taps only move the pager; the fetch for the new page happens in
                // onPageSelected.
                mViewPager_comrade.setCurrentItem(0);
                break;
            case R.id.ll_second_lenvel:
                mViewPager_comrade.setCurrentItem(1);
                break;
            case R.id.right_title:
                if (topContentBean != null) {
                    // url comes from the same reply as topContentBean, so a non-null bean means
                    // url was taken from a reply.
                    jump(this, ComradeRuleActivity.class, new String[]{"url"}, new Object[]{url}, null);
                } else {
                    toast("网络加载慢，请检查网络");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches only when the returning screen sends back data and the request code is 1. It
        // uses the current TYPE, so both the visible page and the header are refreshed.
        if (data != null) {
            if (requestCode == 1) {
                setData();
            }
        }
    }

    /**
     * Fills the header from a rank_info reply and passes the comrade list to the tab chosen by
     * the type of the request that produced it. On a null result it returns with the progress
     * indicator still showing.
     */
    private void getOneResult(String result) {
        if (result == null) {
            return;
        }

        // Strips a leading byte-order mark, which would otherwise come before the opening brace
        // and stop JSONObject from parsing the reply.
        if (result.startsWith("\ufeff")) {
            result = result.substring(1);
        }
        JSONObject object;
        try {
            object = new JSONObject(result);
            // getString throws if status is missing; the catch below then leaves the progress and
            // views as they were.
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                // The body is parsed twice: JSONObject to read status, Gson to build the full
                // model.
                comradeOneModel = gson.fromJson(result, ComradeOneModel.class);
                switch ( replyType) {
                    case "1":
                        FirstComradeFragment firstComradeFragment = (FirstComradeFragment) fragments.get(0);
                        firstComradeFragment.setData(comradeOneModel.getData().getCom());
                        break;
                    case "2":
                        FirstComradeFragment secondComradeFragment = (FirstComradeFragment) fragments.get(1);
                        secondComradeFragment.setData(comradeOneModel.getData().getCom());
                        break;
                }
                // Status 400 and "network" hide the content area; a successful reply shows it again.
                comrade_ll.setVisibility(View.VISIBLE);

                // The header is rewritten from every successful reply of either type, so it shows
                // whichever reply arrived last.
                topContentBean = comradeOneModel.getData();
                ImageLoader.getInstance().displayImage(topContentBean.getHeadimg(), mComrade_avator);
                mComrade_rank.setText(topContentBean.getRanks());
                // The secondary rank goes in as a hint, not text. A value of X shows " ( X ) ",
                // and null or empty clears it.
                if (topContentBean.getYbranks() == null || topContentBean.getYbranks().equals("")) {
                    comrade_yrank.setHint("");
                } else {
                    comrade_yrank.setHint(" ( " + topContentBean.getYbranks() + " ) ");
                }
                mComrade_bugle.setText(topContentBean.getRank_no());
                rank_no = topContentBean.getRank_no();
                // String.valueOf turns whatever type the model field has into a string for the "0"
                // and "1" checks here and in onClick.
                is_bind = String.valueOf(topContentBean.getIs_bind());
                url = topContentBean.getUrl();
                if (is_bind.equals("0")) {
                    mShangji_phone.setText("找个老战友带带你~");
                    mShangji_bugle.setVisibility(View.GONE);

                } else if (is_bind.equals("1")) {

                    mShangji_bugle.setVisibility(View.VISIBLE);
                    mShangji_bugle.setText( topContentBean.getTrank_no() + "");
                    mShangji_phone.setText("（" + topContentBean.getMobile() + "）");
                }
                mComrade_one.setText(topContentBean.getOnehg());
                mComrade_two.setText(topContentBean.getTwohg());
                mComrade_three.setText(topContentBean.getDev_bonus());
                mComrade_four.setText(topContentBean.getBonus());
                // If either count is null, both labels show 0. With oneall 5 and twoall 3 they
                // read "一级战友(5)" and "二级战友(3)".
                if (topContentBean.getOneall() == null || topContentBean.getTwoall() == null) {
                    mTextView_my_ask.setText("一级战友(0)");
                    mTextView_my_response.setText("二级战友(0)");
                } else {
                    mTextView_my_ask.setText("一级战友(" + comradeOneModel.getData().getOneall() + ")");
                    mTextView_my_response.setText("二级战友(" + comradeOneModel.getData().getTwoall() + ")");
                }

                // The progress is dismissed only for status 200, 400 and "network"; any other
                // status leaves it showing.
                loadDismiss();
            } else if (object.getString("status").equals("400")) {
                toast(object.getString("msg"));
                comrade_ll.setVisibility(View.GONE);
                loadDismiss();
            } else if (object.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
                comrade_ll.setVisibility(View.GONE);
                loadDismiss();
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the views keep their previous state and the
            // progress stays.
            e.printStackTrace();
        }

    }
}
