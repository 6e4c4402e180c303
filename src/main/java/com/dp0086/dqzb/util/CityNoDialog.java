/*
 * Shows a bottom dialog with three linked wheels for province, city and district, filled from a
 * province list cached in Hawk under "provincelist", and exposes the chosen place as a display
 * string and an id string. The constructor inflates the layout and wires the wheels, then posts a
 * message whose handling fills the wheels and attaches the confirm listener. Each wheel's
 * selection listener records its level's name and id in fields. The district listener combines
 * them into placeName and placeId, which getTxt and getId read back. The province choice drives
 * the city list and, through proName, which province's districts and district ids are looked up.
 */
package com.dp0086.dqzb.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.setting.district.model.CityModel;
import com.dp0086.dqzb.my.setting.district.model.DistrictModel;
import com.dp0086.dqzb.my.setting.district.model.ProvinceModel;
import com.orhanobut.hawk.Hawk;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class extends Dialog but only the inner dialog field is shown and dismissed, so callers use
 * show1 and dismiss1. The constructor has the handler load the place data once it returns.
 */
public class CityNoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    public Dialog dialog;
    private View.OnClickListener sureClick;
    private WheelView districtrevise_province ;
    private WheelView districtrevise_city ;
    private WheelView districtrevise_district ;
    /**
     * Null until setUpData finds cached data; the map builders and the province listener
     * dereference it, so they depend on that load having succeeded.
     */
    private ArrayList<ProvinceModel> provinceList;
    /**
     * Province names in provinceList order, so index i here matches provinceList.get(i);
     * createCityDatas and cityids rely on this when pairing names with provinces.
     */
    private List<String> proviceNames = new ArrayList<>();
    private List<String> proviceNameIds = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private List<String> cityNameIds = new ArrayList<>();
    private List<String> districtNames = new ArrayList<>();
    private List<String> districtNameIds = new ArrayList<>();

    /**
     * Result of the last district selection; both start empty, so getTxt and getId return empty
     * strings until the district listener fires.
     */
    private String placeName="";
    private String placeId="";

    /**
     * Current selection at each level, written by the three wheel listeners. proName is also the
     * filter for createDistrictDatas and disids, and cityName is the key into disids.
     */
    private String proName="";
    private String cityName="";
    private String distName="";

    private String proId="";
    private String cityId="";
    private String distId="";

    /**
     * sureClick is attached to the confirm button only once the handler has loaded the place data.
     * The cancel button works at once.
     */
    public CityNoDialog(Context context,View.OnClickListener sureClick) {
        super(context);
        this.context=context;
        this.sureClick=sureClick;
        dialog = new Dialog(context, R.style.tipsDialog_style);
        dialog.setContentView(R.layout.city_dialog);
        iniview();
        // The handler field is initialized before this constructor body runs, so it already exists
        // here. It is bound to the looper of the thread that constructs the dialog.
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // What 1 comes from the constructor. The wheels are filled here, on the thread
                // that made them.
                case 1:
                    setUpData();
                    initData();
                    break;

            }
        }
    };

    /**
     * Makes outside touches cancel the inner dialog, places it at the bottom and sets its layout
     * params to the full screen width and half the height, e.g. a 1080x1920 screen gives 1080x960
     * (integer division, so 1921 also gives 960). Because sureClick is attached here rather than
     * in iniview, the confirm button does nothing until the handler message runs.
     */
    public void  initData(){
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        android.view.ViewGroup.LayoutParams lay = dialog.getWindow()
                .getAttributes();
        lay.width = width;
        lay.height = height / 2;

        dialog.findViewById(R.id.linear_ll_yes).setOnClickListener(sureClick);
    }
    /**
     * Looks up the three wheels in the inner dialog's content view, so setContentView must run
     * first, as the constructor does. Cancel is routed to onClick, and the selection listeners are
     * registered before any wheel has data.
     */
    public void iniview() {

        districtrevise_province= (WheelView) dialog.findViewById(R.id.districtrevise_province);
        districtrevise_city= (WheelView) dialog.findViewById(R.id.districtrevise_city);
        districtrevise_district= (WheelView) dialog.findViewById(R.id.districtrevise_district);

        dialog.findViewById(R.id.linear_ll_no).setOnClickListener(this);

        districtrevise_province.setOnWheelItemSelectedListener(provinceWheelScrollStopListener);
        districtrevise_city.setOnWheelItemSelectedListener(cityWheelScrollStopListener);
        districtrevise_district.setOnWheelItemSelectedListener(districtWheelScrollStopListener);
    }

    public void show1() {
        dialog.show();
    }

    public void dismiss1() {
        dialog.dismiss();
    }

    public String getTxt(){
        return placeName;
    }

    public String getId(){
        return placeId;
    }




    /**
     * If nothing is cached under the key, it only shows an error toast and leaves every wheel
     * empty. Otherwise it collects the names and gives all three wheels an array adapter, the Holo
     * skin, five visible rows and one shared style. It seeds each lower wheel with the list for
     * the upper wheel's current selection, then joins the wheels so that later upper selections
     * replace the lower wheel's data.
     */
    private void setUpData() {

        if (Hawk.get("provincelist")!=null){

            provinceList  = (ArrayList<ProvinceModel>) Hawk.get("provincelist");


            // Province names are collected in list order, plus flat lists of all city and district
            // names across every province.
            for (int i=0;i<provinceList.size();i++){
                proviceNames.add(provinceList.get(i).getName());

                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityName = new String[cityList.size()];
                for(int j=0;j<cityList.size();j++){
                    cityName[j] = cityList.get(j).getName();
                    cityNames.add(cityList.get(j).getName());
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    for (int k = 0; k < districtList.size(); k++) {// 遍历XX省下的XX市所有区县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode(), districtList.get(k).getId());
                        districtNames.add(districtModel.getName());
                    }
                }
            }

            //初始化省的数据源（省底下，有市，每个市下面有区）

            districtrevise_province.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            districtrevise_province.setSkin(WheelView.Skin.Holo); // Holo皮肤
            districtrevise_province.setWheelData(proviceNames);
            districtrevise_province.setWheelSize(5);


            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextSize = 15;
            style.textSize = 13;
            style.holoBorderColor = Color.parseColor("#ffdcdcdc");
            style.textColor = Color.parseColor("#999999");
            style.selectedTextColor = Color.parseColor("#ff000000");
            districtrevise_province.setStyle(style);
            districtrevise_city.setStyle(style);
            districtrevise_district.setStyle(style);


            //初始化市的数据源（市底下，有区）

            districtrevise_city.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            districtrevise_city.setSkin(WheelView.Skin.Holo); // Holo皮肤


            // The city wheel starts with the cities of the currently selected province, found by
            // that province's name in the map from createCityDatas.
            districtrevise_city.setWheelData(createCityDatas().get(districtrevise_province.getSelectionItem()));
            districtrevise_city.setWheelSize(5);

            // After joining, a new province selection makes the city wheel show the list mapped to
            // that province's name.
            districtrevise_province.join(districtrevise_city);
            districtrevise_province.joinDatas(createCityDatas());


            //初始化区的数据源
            districtrevise_district.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            districtrevise_district.setSkin(WheelView.Skin.Holo); // Holo皮肤
            // createDistrictDatas covers only the province named in proName; if no province name
            // equals proName yet, the map is empty and this lookup yields null rather than a list.
            districtrevise_district.setWheelData(createDistrictDatas().get(districtrevise_city.getSelectionItem()));
            districtrevise_district.setWheelSize(5);



            // The same link for districts: the district list is looked up by the selected city's
            // name among the selected province's cities; the province listener joins them again.
            districtrevise_city.join(districtrevise_district);
            districtrevise_city.joinDatas(createDistrictDatas());
        }else {

            Toast.makeText(context,"数据错误，请重新登录",Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * 初始化市数据
     */
    private HashMap<String, List<String>> createCityDatas(){
        // Maps each province name to its city names in list order. Because the key is the name,
        // two provinces with the same name would leave only the later one's cities.
        HashMap<String,List<String>> cityMaps = new HashMap<String,List<String>>();
        for(int i=0;i<proviceNames.size();i++){
            List<String> lists = new ArrayList<String>();
            List<String> ids = new ArrayList<String>();  //市的id
            List<CityModel> cityList = provinceList.get(i).getCityList();
            for(int j=0;j<cityList.size();j++){
                lists.add(cityList.get(j).getName());
                ids.add(cityList.get(j).getId());
            }

            cityMaps.put(proviceNames.get(i), lists);
        }
        return cityMaps;
    }

    /**
     * 初始化市数据id
     */
    private HashMap<String, List<String>> cityids(){
        // Same shape as createCityDatas but holds city ids, so a city wheel position indexes both
        // alike; e.g. position 2 among a province's city names pairs with ids.get(2).
        HashMap<String,List<String>> cityMaps = new HashMap<String,List<String>>();
        for(int i=0;i<proviceNames.size();i++){
            List<String> ids = new ArrayList<String>();  //市的id
            List<CityModel> cityList = provinceList.get(i).getCityList();
            for(int j=0;j<cityList.size();j++){
                ids.add(cityList.get(j).getId());
            }
            cityMaps.put(proviceNames.get(i), ids);
        }
        return cityMaps;
    }

    /**
     * 初始区数据id
     */
    private HashMap<String, List<String>> disids(){
        // Keyed by the city names of the selected province; cities of other provinces may share
        // a name.
        HashMap<String,List<String>> districtMaps = new HashMap<String,List<String>>();
        for (int i = 0; i < provinceList.size(); i++) {
            // Only the province whose name equals proName contributes; if none matches, the map
            // stays empty.
            if (!provinceList.get(i).getName().equals(proName)) {
                continue;
            }
            List<CityModel> cityList = provinceList.get(i).getCityList();
            for (int j = 0; j < cityList.size(); j++) {
                List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                List<String> disids = new ArrayList<String>();
                for (int k = 0; k < districtList.size(); k++) {
                    disids.add(districtList.get(k).getId());
                }
                districtMaps.put(cityList.get(j).getName(), disids);
            }
        }
        return districtMaps;
    }


    /**
     * 初始化区数据
     */
    private HashMap<String, List<String>> createDistrictDatas(){
        // Maps each city of the province named proName to its district names, in the same order as
        // disids, so a district position lines up with its id. The map is rebuilt from the current
        // proName on every call.
        HashMap<String,List<String>> districtMaps = new HashMap<String,List<String>>();
        for(int i=0;i<provinceList.size();i++){
            if (!provinceList.get(i).getName().equals(proName)) {
                continue;
            }
            List<CityModel> cityList = provinceList.get(i).getCityList();
            for(int j=0;j<cityList.size();j++){
                List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                List<String> lists = new ArrayList<String>();
                for(int k=0;k<districtList.size();k++){
                    lists.add(districtList.get(k).getName());
                }
                districtMaps.put(cityList.get(j).getName(), lists);
            }
        }
        return districtMaps;
    }


    @Override
    public void onClick(View view) {
        // Only the cancel button is registered here. The confirm button runs the caller's
        // sureClick, and this class does not dismiss the dialog on confirm.
        switch (view.getId()){
            case R.id.linear_ll_no:
                dialog.dismiss();
                break;
        }
    }


    private WheelView.OnWheelItemSelectedListener<String> provinceWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String str) {
            // proName must be set before createDistrictDatas runs below, since that map is
            // filtered by it.
            proName=str;
            // The position indexes provinceList directly, because proviceNames was filled in the
            // same order. The city wheel then gets the district lists of this province's cities.
            proId=provinceList.get(position).getId();
            districtrevise_city.joinDatas(createDistrictDatas());
        }
    };

    private WheelView.OnWheelItemSelectedListener<String> cityWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String str) {
            cityName=str;
            // The id is taken by position from the ids of proName's cities, which relies on the
            // city wheel showing that province's cities in the same order. Without an item or a
            // province name, cityId is cleared.
            if (str!=null&&!TextUtils.isEmpty(proName)){
                cityId=cityids().get(proName).get(position);
            }else {
                cityId="";
            }
        }
    };

    private WheelView.OnWheelItemSelectedListener<String> districtWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String str) {
            distName=str;
            // The id is taken by position from the district ids of cityName within proName's
            // province; without an item or a city name, distId is cleared.
            if (str!=null&& !TextUtils.isEmpty(cityName)){
                distId = disids().get(cityName).get(position);
            }else {
                distId="";
            }

            // Only this listener updates the result, so a province or city change with no later
            // district selection leaves the previous result in place. For the literal province
            // value checked here, the result is that name alone with id "0". Otherwise the levels
            // are joined with underscores, e.g. names A, B, C and ids 11, 1101, 110101 give
            // "A_B_C" and "11_1101_110101".
            if ("不限".equals(proName)){
                placeName=proName;
                placeId="0";
            }else {
                placeName=proName + "_" +cityName+ "_" +distName;
                placeId=proId + "_" + cityId + "_" + distId;
            }

        }
    };
}
