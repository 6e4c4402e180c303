/*
 * Lets the user pick a province, city and district on three linked wheels and save the choice to
 * the server. The wheels are built from a province list cached in Hawk under "provincelist".
 * Province wheel position p maps to list index p+1. The selection listeners record the chosen
 * names and ids. The district listener then joins them into placeName and placeId. On save,
 * placeName is split into three parts and sent as province, city and county to
 * "user/update_user_info". The reply comes back as message 1 to judgeresult, which stores the
 * three names in shared preferences, posts an update event and finishes.
 */
package com.dp0086.dqzb.my.setting.district.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.district.model.CityModel;
import com.dp0086.dqzb.my.setting.district.model.DistrictModel;
import com.dp0086.dqzb.my.setting.district.model.ProvinceModel;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.ToolUtils;
import com.orhanobut.hawk.Hawk;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改设置地区
 */
public class DistrictReviseActivity extends CommentActivity implements View.OnClickListener {
	/**
	 * Loaded from Hawk in setUpData. Entry 0 never appears on the province wheel, because every
	 * wheel position is offset by one into this list.
	 */
	private ArrayList<ProvinceModel> provinceList;// 所有省
	private WheelView districtrevise_province;
	private WheelView districtrevise_city;
	private WheelView districtrevise_district;

	private List<String> proviceNames = new ArrayList<String>();// 所有省的名称
	private List<String> proviceNameIds = new ArrayList<String>();// 所有省的名称的id
	private List<String> cityNames = new ArrayList<String>();// 所有市的名称
	private List<String> cityNameIds = new ArrayList<String>();// 所有市的名称id

	private List<String> districtNames = new ArrayList<String>();// 所有区的名称
	private List<String> districtNameIds = new ArrayList<String>();// 所有区的名称的id
	/**
	 * Filled from placeName when save is pressed. These are the values sent, and they are stored
	 * if the server accepts them.
	 */
	private String mCurrentProviceName = "";// 设置后选择的省份名称
	private String mCurrentCityName = "";// 设置后选择的城市名称
	private String mCurrentDistrictName = "";
	private String mCurrentCityId = "";

	private int count;
	/**
	 * Holds "province_city_district" after a district is selected, or the bare province name for
	 * "不限". It stays empty until the district listener fires.
	 */
	private String placeName = "";
	/**
	 * Holds the matching ids joined with "_", or "0" for "不限".
	 */
	private String placeId = "";

	/**
	 * Latest wheel selections, written only by the three item-selected listeners.
	 */
	private String proName = "";
	private String cityName = "";
	private String distName = "";
	private String proId = "";
	private String cityId = "";
	private String distId = "";
	private TextView rightText;
    private String place;
    private SharedPreferences sharedPreferences;
    private static final int BACK = 0;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_districtrevise);
		MyApplication.getInstance().addActivity(this);
		setStatusColor(getResources().getColor(R.color.bluecolor));
		setTitle("地区");

		sharedPreferences = MyContext.getInstance().getSharedPreferences();

		// Requires the launching intent to carry extras. getExtras returns null when there are
		// none.
		place = getIntent().getExtras().getString("content");
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Handles what 1, the number this screen passes as the fifth argument when it
					// saves.
					case 1:
						judgeresult(msg.obj.toString());
						break;
				}
			}
		};

		iniview();
		setUpData();
	}

	/** 初始化view **/
	public void iniview() {
		rightText = (TextView)findViewById(R.id.right_title);
		rightText.setText("保存");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		districtrevise_province = (WheelView) findViewById(R.id.districtrevise_province);
		districtrevise_city = (WheelView) findViewById(R.id.districtrevise_city);
		districtrevise_district = (WheelView) findViewById(R.id.districtrevise_district);

		districtrevise_province.setOnWheelItemSelectedListener(provinceWheelScrollStopListener);
		districtrevise_city.setOnWheelItemSelectedListener(cityWheelScrollStopListener);
		districtrevise_district.setOnWheelItemSelectedListener(districtWheelScrollStopListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_title:
				// If no district has been selected yet, placeName is empty. The split is then
				// skipped and the earlier mCurrent values, initially empty, are sent.
				String decodeTxt = getTxt();
				String pircode = getId();
				if (!TextUtils.isEmpty(decodeTxt)) {
					List<String> mlist = ToolUtils.getStrArray(decodeTxt, "_");
					// Only a three-part name goes on. Anything else shows a toast and returns
					// before any request is made.
					if (mlist.size() == 3) {
						mCurrentProviceName = mlist.get(0);
						mCurrentCityName = mlist.get(1);
						mCurrentDistrictName = mlist.get(2);
						ToolUtils.cutStrEl(mCurrentProviceName, 8);
						ToolUtils.cutStrEl(mCurrentCityName, 8);
						ToolUtils.cutStrEl(mCurrentDistrictName, 8);
					} else {
						toast("请选择正确的地区");
						return;
					}
				}

				if (!TextUtils.isEmpty(pircode)) {
					List<String> mCodelist = ToolUtils.getStrArray(pircode, "_");
					if (mCodelist.size() == 3) {
						// Takes the middle part of placeId, which is the city id.
						mCurrentCityId = mCodelist.get(1);
					}
				}
				final String tempcitys = mCurrentProviceName + "%20" + mCurrentCityName + "%20" + mCurrentDistrictName;
				// LinkedHashMap keeps the parameters in the order they are put: id, province,
				// city, county.
				Map<String,String> parmas = new LinkedHashMap<String,String>();
				parmas.put("id",sharedPreferences.getString("uid",""));
				parmas.put("province",mCurrentProviceName);
				parmas.put("city",mCurrentCityName);
				parmas.put("county",mCurrentDistrictName);
				Client.getInstance().getService(new MyThreadNew(this,handler,"user/update_user_info",parmas,1,1));
				loadProgress();
				break;
		}
	}

    public String getTxt() {
		return  placeName;
    }

    public String getId() {
		return placeId;
    }
	/**
	 * Needs the Hawk cache. If it is missing, only a toast is shown and the wheels get no data.
	 */
	private void setUpData() {
		if(Hawk.get("provincelist") != null) {

			provinceList = (ArrayList<ProvinceModel>)Hawk.get("provincelist");
			// The loop starts at 1, so proviceNames[0] is provinceList[1]. For a list of 35
			// entries the wheel shows 34 provinces.
			for(int i = 1; i < provinceList.size(); i++) {
				proviceNames.add(provinceList.get(i).getName());
				List<CityModel> cityList = provinceList.get(i-1).getCityList();
				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cityNames[j] = cityList.get(j).getName();
					DistrictReviseActivity.this.cityNames.add(cityList.get(j).getName());
					List<DistrictModel> districtList = cityList.get(j).getDistrictList();
					for (int k = 0; k < districtList.size(); k++) {
						DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(),districtList.get(k).getZipcode(), districtList.get(k).getId());
						districtNames.add(districtModel.getName());
					}
				}
			}
			districtrevise_province.setWheelAdapter(new ArrayWheelAdapter(DistrictReviseActivity.this));

			districtrevise_province.setSkin(WheelView.Skin.Holo);
			districtrevise_province.setWheelData(proviceNames);
			// Shows five rows at a time. The city and district wheels use the same size below.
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

			// 子项区域适配器
			districtrevise_city.setWheelAdapter(new ArrayWheelAdapter(DistrictReviseActivity.this));
			districtrevise_city.setSkin(WheelView.Skin.Holo);
			// Picks the city names stored under the currently selected province name.
			districtrevise_city.setWheelData(createCityDatas().get(districtrevise_province.getSelectionItem()));
			districtrevise_city.setWheelSize(5);
			// Links the province wheel to the city wheel. The joined map is keyed by province
			// name, the same text the province wheel shows.
			districtrevise_province.join(districtrevise_city);
			districtrevise_province.joinDatas(createCityDatas());
			
			// 子项区域适配器

			districtrevise_district.setWheelAdapter(new ArrayWheelAdapter(DistrictReviseActivity.this));
			districtrevise_district.setSkin(WheelView.Skin.Holo);
			// District lists are keyed by the city names of the selected province, so the district
			// wheel follows the city wheel by name; the province listener joins them again.
			districtrevise_district.setWheelData(createDistrictDatas().get(districtrevise_city.getSelectionItem()));
			districtrevise_district.setWheelSize(5);
			districtrevise_city.join(districtrevise_district);
			// This join map is built once here. After that, the province listener rebuilds it for
			// each new province.
			districtrevise_city.joinDatas(createDistrictDatas());
		} else {
			Toast.makeText(DistrictReviseActivity.this, "数据错误，请重新登录", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 地区数据分组
	 **/
	private HashMap<String, List<String>> createCityDatas() {
		// For wheel position i the cities come from provinceList[i+1]. For example,
		// proviceNames[0] maps to the city names of provinceList[1].
		HashMap<String, List<String>> cityMap = new HashMap<String, List<String>>();
		for (int i = 0; i < proviceNames.size(); i++) {
			List<String> cs = new ArrayList<String>();
			List<String> ids = new ArrayList<String>();
			List<CityModel> cityList = provinceList.get(i+1).getCityList();
			for (int j = 0; j < cityList.size(); j++) {
				String cityName = cityList.get(j).getName();
				String id = cityList.get(j).getId();
				cs.add(cityName);
				ids.add(id);
			}
			cityMap.put(proviceNames.get(i), cs);
		}
		return cityMap;
	}

	/**
	 * 市数据资源
	 */

	private HashMap<String, List<String>> cityids() {
		// Uses the same keys and city order as createCityDatas, so a city wheel position indexes
		// straight into the id list.
		HashMap<String, List<String>> cityMap = new HashMap<String, List<String>>();
		for (int i = 0; i < proviceNames.size(); i++) {
			List<String> ids = new ArrayList<String>();
			List<CityModel> cityList = provinceList.get(i+1).getCityList();
			for (int j = 0; j < cityList.size(); j++) {
                String id = cityList.get(j).getId();
				ids.add(id);
			}
			cityMap.put(proviceNames.get(i), ids);
		}
		return cityMap;
	}

	/**
	 * 县数据资源
	 */

	private HashMap<String, List<String>> disids() {
		// Only the province whose name equals proName is read. If none matches, the map is empty.
		HashMap<String, List<String>> areaMap = new HashMap<String, List<String>>();
		for (int i = 1; i < provinceList.size(); i++) { // 省份集合
			if (!provinceList.get(i).getName().equals(proName)) {
				continue;
			}
			List<CityModel> city = provinceList.get(i).getCityList();
				for (int k = 0; k < city.size(); k++) {

					List<DistrictModel> area = city.get(k).getDistrictList();
					List<String> zip = new ArrayList<String>();
					for (int j = 0; j < area.size(); j++) {
						String zi = area.get(j).getId();
						zip.add(zi);
					}
					// Keyed by the city names of the selected province. createDistrictDatas uses
					// the same keys and order, so names and ids stay paired by position.
					areaMap.put(city.get(k).getName(),zip) ;
				}
		}
		return areaMap;
	}

	/**
	 * 县数据资源
	 */

	private HashMap<String, List<String>> createDistrictDatas() {
		HashMap<String, List<String>> areaMap = new HashMap<String, List<String>>();
		// Reads the same indices as disids, 1 to size-1, only written with an offset of i+1.
		for (int i = 0; i < provinceList.size()-1; i++) { // 省份集合
			if (!provinceList.get(i+1).getName().equals(proName)) {
				continue;
			}
			List<CityModel> city = provinceList.get(i+1).getCityList();
			for (int k = 0; k < city.size(); k++) {
				List<DistrictModel> area = city.get(k).getDistrictList();
				List<String> ak = new ArrayList<String>();
				for (int j = 0; j < area.size(); j++) {
					String name = area.get(j).getName();
					ak.add(name);
				}
				areaMap.put(city.get(k).getName(),ak) ;
			}
		}
		return areaMap;
	}

	/**
	 * 滑动后获取当前项
	 */
	private WheelView.OnWheelItemSelectedListener<String> provinceWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
		@Override
		public void onItemSelected(int position, String proName) {
			// Writes the field, not the parameter of the same name. createDistrictDatas and disids
			// filter on that field.
			DistrictReviseActivity.this.proName = proName;
			// Adds one because the province wheel leaves out provinceList entry 0.
			proId = provinceList.get(position + 1).getId();
			// The city wheel then gets the district lists of this province's cities.
			districtrevise_city.joinDatas(createDistrictDatas());
		}
	};

	private WheelView.OnWheelItemSelectedListener<String> cityWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
		@Override
		public void onItemSelected(int position, String cityName) {
			DistrictReviseActivity.this.cityName = cityName;
			// Without a selected province there is no id list to index, so cityId is cleared.
			if(cityName != null && !TextUtils.isEmpty(proName)) {
				HashMap<String, List<String>> cityids = cityids();
				// Rebuilds the id map on every selection and takes the id at the same position as
				// the chosen city name.
				cityId = cityids.get(proName).get(position);
			}else {
				cityId = "";
			}
		}
	};

	private WheelView.OnWheelItemSelectedListener<String> districtWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
		@Override
		public void onItemSelected(int position, String distName) {
			DistrictReviseActivity.this.distName = distName;
			if(distName != null && !TextUtils.isEmpty(cityName)) {
				// Looks up the district ids under the chosen city name within proName's province,
				// by the same position as the district name.
				distId = disids().get(cityName).get(position);
			}else {
				distId = "";
			}
			// "不限" stands for the whole region. Only the province name is kept, with id "0".
			if("不限".equals(proName)) {
				placeName = proName;
				placeId = "0";
			}else {
				// For example, names A, B and C give "A_B_C", and ids 1, 2 and 3 give "1_2_3".
				placeName = proName + "_" + cityName + "_" + distName;
				placeId = proId + "_" + cityId + "_" + distId;
			}
		}
	};

    //获取修改后地区的结果
    public void judgeresult(String result) {
        if (!result.equals("")) {
            if(result.startsWith("\ufeff")){
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                // Closes the progress indicator once the reply parses. The catch and empty
                // branches close it too, so every path dismisses it.
                loadDismiss();
                if(object.getString("status").equals("200")) {
                    // Rebuilds the displayed place with spaces between the parts before the screen
                    // closes.
                    place = mCurrentProviceName+ " "+mCurrentCityName + " "+mCurrentDistrictName;
                    // Each key is committed separately and synchronously before the event is
                    // posted.
                    sharedPreferences.edit().putString("province",mCurrentProviceName).commit();
                    sharedPreferences.edit().putString("city",mCurrentCityName).commit();
                    sharedPreferences.edit().putString("county",mCurrentDistrictName).commit();
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new LoginStatus("action_infoupdate"));
                    finish();
                }else if(object.getString("status").equals("400")) {
                    Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
                }else if(object.getString("status").equals("network")) {
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
            }
        } else {
            loadDismiss();
            Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		MyApplication.getInstance().removeActivity(this);
	}
}
