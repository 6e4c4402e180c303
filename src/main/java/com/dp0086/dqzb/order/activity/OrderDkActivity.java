/*
 * Runs the on-site clock-in screen for one work order, whose wid comes from the launching intent.
 * On create it asks the server for that order's clock record and, once location permissions are
 * held, starts a Baidu location client. Server replies come back through a Handler: what 0 goes to
 * getResult to draw the record, and what 1 goes to getDk after a clock request. The location
 * listener fills place with the current address, and the clock button only sends a request once
 * place is non-empty; a successful clock sets isDk and fetches the record again.
 */
package com.dp0086.dqzb.order.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.order.adapter.OrderDaAdapter;
import com.dp0086.dqzb.order.model.DkBean;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;

import java.util.Calendar;

import org.json.JSONObject;

public class OrderDkActivity extends CommentActivity {
    @Bind(R.id.order_dk_now_time)
    TextView orderDkNowTime;
    @Bind(R.id.order_dk_in_time)
    TextView orderDkInTime;
    @Bind(R.id.order_dk_in_adress)
    TextView orderDkInAdress;
    @Bind(R.id.order_dk_in_line)
    LinearLayout orderDkInLine;
    @Bind(R.id.order_dk_out_line)
    LinearLayout orderDkOutLine;
    @Bind(R.id.order_dk_out_time)
    TextView orderDkOutTime;
    @Bind(R.id.order_dk_out_adress)
    TextView orderDkOutAdress;
    @Bind(R.id.order_dk_tv)
    TextView orderDkTv;
    @Bind(R.id.order_dk_btn)
    RelativeLayout orderDkBtn;
    @Bind(R.id.order_dk_adress)
    TextView orderDkAdress;
    @Bind(R.id.order_dk_adress_resh)
    ImageView orderDkAdressResh;
    @Bind(R.id.order_dk_ry)
    RecyclerView orderDkRy;
    @Bind(R.id.head_my_scro)
    NestedScrollView headMyScro;
    private Handler handler;
    private String wid;
    private DkBean dkBean;
    private SharedPreferences sharedPreferences;
    /**
     * Set only after the server accepts a clock request; getResult then shows the first record's
     * entry details even when its date is not today.
     */
    private boolean isDk;
    /**
     * Address text from the last successful location fix; empty until one arrives, and sent as the
     * place parameter of the clock request.
     */
    private String place;

    /**
     * Created lazily by loadLocation and reused for later refreshes; onDestroy stops it if it
     * exists.
     */
    private LocationClient mLocClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_dk);
        ButterKnife.bind(this);
        setTitle("现场打卡");
        wid = getIntent().getStringExtra("wid");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // The request in initView passes 0 and the one in onClick passes 1 as the fourth
        // MyThreadNew argument, matching these two cases.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getDk(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        orderDkNowTime.setText("今天：" + getDate());
        // Location starts only after the views are bound and the record request is sent; without
        // the three permissions this call only prompts for them.
        showContacts();
    }

    private void initView() {
        Client.getInstance().getService(new MyThreadNew(this, handler, "work562/clock_record", "&wid=" + wid, 0, 0));
    }

    @OnClick({R.id.order_dk_btn, R.id.order_dk_adress_resh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_dk_btn:
                // A clock request needs a resolved address; a refresh does not clear place, so the
                // last known address is used until a new fix replaces it.
                if (!ToolUtils.isEmpty(place)) {
                    loadProgress();
                    Client.getInstance().getService(new MyThreadNew(this, handler, "work562/clock", "place=" + place + "&wid=" + wid, 1, 0));
                } else {
                    toast("定位失败");
                }
                break;
            case R.id.order_dk_adress_resh:
                // Clearing the text shows a refresh is under way; loadLocation restarts the client
                // that the listener stopped after its last fix.
                orderDkAdress.setText("");
                loadLocation();
                break;
        }
    }

    private void getResult(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // Only status 200 is handled; any other status leaves the screen as it was.
            switch (obj.getString("status")) {
                case "200":
                    Gson gson = new Gson();
                    dkBean = gson.fromJson(result, DkBean.class);
                    orderDkRy.setLayoutManager(new LinearLayoutManager(this));
                    // Nested scrolling is off so the list scrolls with the enclosing
                    // NestedScrollView instead of on its own.
                    orderDkRy.setNestedScrollingEnabled(false);
                    OrderDaAdapter orderDaAdapter = new OrderDaAdapter(this, dkBean.getContent());
                    orderDkRy.setAdapter(orderDaAdapter);
                    if (dkBean != null) {
                        if (isDk) {
                            orderDkInLine.setVisibility(View.VISIBLE);
                            orderDkInAdress.setText(dkBean.getContent().get(0).getEntry_place());
                            orderDkInTime.setText(dkBean.getContent().get(0).getEntry_time());
                            orderDkTv.setText("离场\n打卡");
                        }
                        Log.i("dkBean", "getResult: " + dkBean.getContent().get(0).getDate() + "###" + getDate());
                        // Element 0 of content is taken as the latest record, and its date string
                        // must equal getDate's zero-padded form exactly, so a record with month
                        // written as "3" would not match "03".
                        if (dkBean.getContent().get(0).getDate().equals(getDate())) {//当前日期的打卡信息
                            orderDkInLine.setVisibility(View.VISIBLE);
                            orderDkInTime.setText(dkBean.getContent().get(0).getEntry_time());
                            orderDkInAdress.setText(dkBean.getContent().get(0).getEntry_place());
                            orderDkTv.setText("离场\n打卡");
                            // A non-null exit place means today's exit clock is done, so the exit
                            // row is shown too.
                            if (dkBean.getContent().get(0).getExit_place() != null) {
                                orderDkOutAdress.setText(dkBean.getContent().get(0).getExit_place());
                                orderDkOutTime.setText(dkBean.getContent().get(0).getExit_time());
                                orderDkOutLine.setVisibility(View.VISIBLE);
                            }
                        } else {
                            orderDkTv.setText("进场\n打卡");
                        }
                    } else {
                        orderDkTv.setText("进场\n打卡");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDk(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            switch (obj.getString("status")) {
                case "200":
                    // isDk lets the refreshed record show the entry row at once; initView sends
                    // the record request again and its reply arrives as what 0.
                    isDk = true;
                    toast("打卡成功");
                    initView();
                    loadDismiss();
                    break;
                case "400":
                    loadDismiss();
                    toast("打卡失败");
                    break;
                case "network":
                    loadDismiss();
                    toast("网络加载慢，请检查网络");
                    break;
                default:
                    loadDismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadDismiss();
        }
    }

    /**
     * Builds today's date as year-month-day with two-digit month and day; for example
     * Calendar.MONTH 2 (months count from 0) and day 5 give "03" and "05".
     */
    private String getDate() {
        Calendar c = Calendar.getInstance();
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        if (mMonth.length() < 2) {
            mMonth = "0" + mMonth;
        }
        if (mDay.length() < 2) {
            mDay = "0" + mDay;
        }
        return mYear + "-" + mMonth + "-" + mDay;
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix switches address lookup back on in the client's options before the city is
            // checked.
            if (location != null) {
                LocationClientOption option = mLocClient.getLocOption();
                option.setIsNeedAddress(true);
                mLocClient.setLocOption(option);
                // A non-empty city marks a fix that carries an address; the full address is then
                // shown and stored in place on the UI thread, and the client is stopped so the
                // 1000 ms scan span delivers no more fixes.
                if (location.getCity() != null && !location.getCity().equals("")) {
                    final String city = location.getAddrStr();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            orderDkAdress.setText(city);
                            place = city;
                        }
                    });
                    mLocClient.stop();
                } else {
                    // place keeps its previous value here, so a failed refresh leaves the old
                    // address usable for clocking.
                    orderDkAdress.setText("定位失败");
                }
            } else {
                orderDkAdress.setText("定位失败");
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            toast("s=" + s + ",i=" + i);
        }
    }

    //动态申请定位权限
    public void showContacts() {
        // Coarse location, fine location and phone state must all be granted before location
        // starts; otherwise the same three are requested under code 1223, answered in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            loadLocation();
        } else {
            //缺少权限，去申请权限，弹出系统对话框
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 1223);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1223:
                // All three results must be granted; showContacts then checks them again before
                // starting location.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    showContacts();
                } else {
                    // After a denial location never starts and place stays empty, so the clock
                    // button only shows the location-failure toast.
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void loadLocation() {
        // Setup runs once; later calls, such as from the refresh icon, only start the existing
        // client again and ask it for a fix.
        if (mLocClient == null) {
            mLocClient = new LocationClient(getApplicationContext());
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            // GPS, high-accuracy mode, bd09ll coordinates and address lookup are set here; the
            // address is what the listener needs before it can set place.
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
        }
        mLocClient.start();
        mLocClient.requestLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running location updates so no further fixes are requested for this screen.
        if (mLocClient != null)
            mLocClient.stop();
    }

}
