/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, city and
 * district from the province list stored in Hawk under "provincelist". The constructor builds an
 * inner Dialog with the city_dialog layout, binds the wheels and listeners, loads the data, sizes
 * the window, and hands the yes button to the caller's listener. The wheel listeners store each
 * level's name and id in shared fields, and only the district listener joins them into the result
 * strings read by getTxt, getId and getNoLimitedId. Position p on the province wheel stands for
 * provinceList entry p+1, an offset every lookup repeats.
 */
package com.dp0086.dqzb.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class CityDialog extends Dialog implements View.OnClickListener {
    private WheelView districtrevise_province;
    private WheelView districtrevise_city;
    private WheelView districtrevise_district;
    /**
     * This inner dialog is the one actually shown and dismissed. show1 and dismiss1 act on it, and
     * all views are found through it.
     */
    public Dialog dialog;
    private Context context;
    private ArrayList<ProvinceModel> provinceList;
    //省份名称
    private List<String> proviceNames = new ArrayList<String>();
    //省份Id
    private List<String> proviceNameIds = new ArrayList<String>();
    //市名称
    private List<String> cityNames = new ArrayList<String>();
    //城市Id
    private List<String> cityNameIds = new ArrayList<String>();
    //区域名称
    private List<String> districtNames = new ArrayList<String>();
    //区域Id
    private List<String> districtNameIds = new ArrayList<String>();
    /**
     * These fields hold the current selection per level and are written by the wheel listeners.
     * distId starts null and the others start empty until the first selection.
     */
    private String proName = "";
    private String cityName = "";
    private String distName = "";
    private String proId = "";
    private String proNoLimitedId = "";
    private String cityId = "";
    private String distICd = "";
    private String distId;

    /**
     * These are the results returned by the getters. Only the district listener writes them, so
     * they reflect the last district selection, not a later province or city change alone.
     */
    private String placeName = "";
    private String placeId = "";
    private String placeNoLimitedId = "";

    /**
     * sureClick is attached to the yes button, so the caller decides what confirming does and
     * reads the chosen place there.
     */
    public CityDialog(Context context, View.OnClickListener sureClick) {
        super(context);
        this.context = context;
        dialog = new Dialog(context, R.style.tipsDialog_style);
        dialog.setContentView(R.layout.city_dialog);

        // iniview must run before setUpData, because setUpData configures the wheel fields that
        // iniview looks up.
        iniview();
        setUpData();

        dialog.setCanceledOnTouchOutside(true);


        //宽高


        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams lay = dialog.getWindow().getAttributes();
        // The window takes the full screen width and half its height at the bottom, so a 1080 x
        // 1920 display gives 1080 x 960 pixels.
        lay.width = width;
        lay.height = height / 2;
        dialog.findViewById(R.id.yes).setOnClickListener(sureClick);
    }

    public void show1() {
        dialog.show();
    }

    public void iniview() {
        districtrevise_province = (WheelView) dialog.findViewById(R.id.districtrevise_province);
        districtrevise_city = (WheelView) dialog.findViewById(R.id.districtrevise_city);
        districtrevise_district = (WheelView) dialog.findViewById(R.id.districtrevise_district);

        // This class handles only the no button, and onClick dismisses the dialog for it.
        dialog.findViewById(R.id.no).setOnClickListener(this);
        districtrevise_province.setOnWheelItemSelectedListener(provinceWheelScrollStopListener);
        districtrevise_city.setOnWheelItemSelectedListener(cityWheelScrollStopListener);
        districtrevise_district.setOnWheelItemSelectedListener(districtWheelScrollStopListener);
    }

    public void dismiss1() {
        dialog.dismiss();
    }


    public String getTxt() {
        return placeName;
    }

    public String getId() {
        return placeId;
    }

    /**
     * placeId and placeNoLimitedId are always assigned together from matching values, because
     * proId and proNoLimitedId are read from the same entry. This therefore returns the same
     * string as getId.
     */
    public String getNoLimitedId() {
        return placeNoLimitedId;
    }

    /**
     * Wheel position p shows the name of provinceList entry p+1 (see setUpData), so proId and
     * proNoLimitedId both take that entry's id. The city wheel then gets the district lists of
     * this province's cities.
     */
    private WheelView.OnWheelItemSelectedListener<String> provinceWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String name) {
            proName = name;
            proId = provinceList.get(position + 1).getId();
            proNoLimitedId = provinceList.get(position + 1).getId();
            // proName must be assigned before this call, since createDistrictDatas keeps only the
            // cities of the province with that name.
            districtrevise_city.joinDatas(createDistrictDatas());

        }

    };
    private WheelView.OnWheelItemSelectedListener<String> cityWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String name) {
            cityName = name;
            // The city wheel lists names in the same order that cityids() lists ids for the
            // province, so the wheel position picks the matching id. A null name or no province
            // chosen yet leaves the id empty.
            if (name != null && !TextUtils.isEmpty(proName)) {
                HashMap<String, List<String>> cityids = cityids();
                List<String> cityids1 = cityids.get(proName);
                cityId = cityids1.get(position);
            } else {
                cityId = "";
            }
        }
    };
    private WheelView.OnWheelItemSelectedListener<String> districtWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
        @Override
        public void onItemSelected(int position, String name) {
            distName = name;
            // disids() is keyed by the city names of the selected province. An empty cityName
            // gives "".
            if (name != null && !TextUtils.isEmpty(cityName)) {
                HashMap<String, List<String>> disids = disids();
                List<String> disids1 = disids.get(cityName);
                // The position indexes ids in the same city order and district order that
                // createDistrictDatas uses for the names on the wheel.
                distId = disids1.get(position);
            } else {
                distId = "";
            }

            //不限则没有ID

            if ("不限".equals(proName)) {
                placeName = proName;
                placeId = "0_0_0";
                placeNoLimitedId = "0_0_0";
            } else {
                // Otherwise the three levels are joined with underscores, so ids "1", "2" and "3"
                // give "1_2_3", and the names join the same way.
                placeName = proName + "_" + cityName + "_" + distName;
                placeId = proId + "_" + cityId + "_" + distId;
                placeNoLimitedId = proNoLimitedId + "_" + cityId + "_" + distId;
            }

        }
    };

    private void setUpData() {
        // When nothing is stored, the wheels get no adapter or data and only a toast is shown.
        if (Hawk.get("provincelist") != null) {
            provinceList = (ArrayList<ProvinceModel>) Hawk.get("provincelist");

            // Starting at 1 skips entry 0, so proviceNames position p holds the name of entry p+1.
            // The province listener, createCityDatas and cityids all rely on that offset.
            for (int i = 1; i < provinceList.size(); i++) {
                proviceNames.add(provinceList.get(i).getName());
                List<CityModel> cityList = provinceList.get(i - 1).getCityList();
                String[] cityName = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityName[j] = cityList.get(j).getName();
                    cityNames.add(cityList.get(j).getName());
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode(), districtList.get(k).getId());
                        districtNames.add(districtModel.getName());
                    }
                }
            }

            districtrevise_province.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            districtrevise_province.setSkin(WheelView.Skin.Holo); // Holo皮肤
            districtrevise_province.setWheelData(proviceNames);  // 数据集合
            districtrevise_province.setWheelSize(5);

            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.selectedTextSize = 15;//文字大小  sp
            style.textSize = 13;
            style.holoBorderColor = Color.parseColor("#ffdcdcdc");
            style.textColor = Color.parseColor("#999999");
            style.selectedTextColor = Color.parseColor("#ff000000");
            // One style object is applied to all three wheels, so changing it changes every level.
            districtrevise_province.setStyle(style);
            districtrevise_city.setStyle(style);
            districtrevise_district.setStyle(style);

            districtrevise_city.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            districtrevise_city.setSkin(WheelView.Skin.Holo); // Holo皮肤
            // The province wheel needs its data before this line, so that getSelectionItem returns
            // a name that is a key of createCityDatas.
            districtrevise_city.setWheelData(createCityDatas().get(districtrevise_province.getSelectionItem()));  // 数据集合
            districtrevise_city.setWheelSize(5);

            // join links the city wheel to the province wheel. joinDatas gives it the map from
            // province name to city names that it reads when the province changes.
            districtrevise_province.join(districtrevise_city);
            districtrevise_province.joinDatas(createCityDatas());

            districtrevise_district.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
            districtrevise_district.setSkin(WheelView.Skin.Holo); // Holo皮肤
            // createDistrictDatas holds only the cities of the province named by proName, so this
            // first list depends on whether the province listener has already set proName.
            districtrevise_district.setWheelData(createDistrictDatas().get(districtrevise_city.getSelectionItem()));  // 数据集合
            districtrevise_district.setWheelSize(5);

            // Same link one level down, with the district lists of the selected province keyed by
            // city name. The province listener joins them again on each change.
            districtrevise_city.join(districtrevise_district);
            districtrevise_city.joinDatas(createDistrictDatas());

        } else {
            Toast.makeText(context, "数据错误，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each key is the wheel name at position i, and its value lists the city names of entry i+1,
     * matching the offset from setUpData. If a province name repeats, the later entry's cities
     * replace the earlier ones.
     */
    private HashMap<String, List<String>> createCityDatas() {
        HashMap<String, List<String>> cityDatas = new HashMap<String, List<String>>();
        for (int i = 0; i < proviceNames.size(); i++) {
            List<String> cityList = new ArrayList<String>();
            List<String> cityIdList = new ArrayList<String>();
            List<CityModel> cities = provinceList.get(i + 1).getCityList();
            for (int j = 0; j < cities.size(); j++) {
                cityList.add(cities.get(j).getName());
                cityIdList.add(cities.get(j).getId());
            }
            cityDatas.put(proviceNames.get(i), cityList);
        }
        return cityDatas;
    }

    /**
     * This uses the same keys and city order as createCityDatas, but with ids, so one city wheel
     * position indexes both lists alike.
     */
    private HashMap<String, List<String>> cityids() {
        HashMap<String, List<String>> cityDatas = new HashMap<String, List<String>>();
        for (int i = 0; i < proviceNames.size(); i++) {

            List<String> cityIdList = new ArrayList<String>();
            List<CityModel> cities = provinceList.get(i + 1).getCityList();

            for (int j = 0; j < cities.size(); j++) {

                cityIdList.add(cities.get(j).getId());
            }
            cityDatas.put(proviceNames.get(i), cityIdList);
        }
        return cityDatas;
    }


    /**
     * City name to district ids for the selected province, looked up over entries 1 to size-1.
     * This is the same range and order as createDistrictDatas.
     */
    private HashMap<String, List<String>> disids() {
        HashMap<String, List<String>> cityDatas = new HashMap<String, List<String>>();
        for (int i = 1; i < provinceList.size(); i++) {
            if (!provinceList.get(i).getName().equals(proName)) {
                continue;
            }
            List<CityModel> cities = provinceList.get(i).getCityList();

            for (int j = 0; j < cities.size(); j++) {
                List<DistrictModel> districtList = cities.get(j).getDistrictList();
                List<String> idList = new ArrayList<String>();
                for (int k = 0; k < districtList.size(); k++) {
                    idList.add(districtList.get(k).getId());
                }

                cityDatas.put(cities.get(j).getName(), idList);
            }
        }
        return cityDatas;
    }


    /**
     * City name to district names for the selected province, looked up over the entries i+1 for
     * i below size-1, that is 1 to size-1. Cities of other provinces may share a name.
     */
    private HashMap<String, List<String>> createDistrictDatas() {
        HashMap<String, List<String>> distDatas = new HashMap<String, List<String>>();
        for (int i = 0; i < provinceList.size() - 1; i++) {
            if (!provinceList.get(i + 1).getName().equals(proName)) {
                continue;
            }
            List<CityModel> cities = provinceList.get(i + 1).getCityList();

            for (int j = 0; j < cities.size(); j++) {
                List<DistrictModel> districtList = cities.get(j).getDistrictList();
                List<String> districtNameList = new ArrayList<String>();
                for (int k = 0; k < districtList.size(); k++) {
                    districtNameList.add(districtList.get(k).getName());
                }
                distDatas.put(cities.get(j).getName(), districtNameList);
            }
        }
        return distDatas;
    }

    @Override
    public void onClick(View view) {
        // The yes button's listener comes from the caller, so only the no button reaches here, and
        // it just closes the dialog.
        switch (view.getId()) {
            case R.id.no:

                dialog.dismiss();

                break;

        }
    }


}
