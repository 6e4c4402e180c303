/*
 * Builds a three-level province, city and district picker from the list stored under
 * "provincelist2" in Hawk, and tracks the chosen place as a display name and an underscore-joined
 * id. initView must be called first: it inflates the layout, wires the three wheels and the
 * caller's confirm listener, then runs setUpData. The province wheel supplies the city wheel's
 * data, and the city wheel supplies the district wheel's, each through a map keyed by the parent's
 * name. The three selection listeners store names and ids in shared fields, and only the district
 * listener writes placeName and placeId, which getTxt and getId return.
 */
package com.dp0086.dqzb.issue.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class CreateCityViewUtils {

	private Context mContext;
	private View.OnClickListener sureClick;

	public CreateCityViewUtils(Context context, View.OnClickListener sureClick) {
		this.mContext = context;
		this.sureClick = sureClick;
	}

	private WheelView districtrevise_province, districtrevise_city,
			districtrevise_district;
	/**
	 * Null until setUpData runs, and still null if Hawk holds nothing; every builder below walks
	 * it in the same order as proviceNames.
	 */
	private ArrayList<ProvinceModel> provinceList;

	/**
	 * Filled once by setUpData. proviceNames is the province wheel's data and its positions match
	 * provinceList, while cityNames and districtNames collect names across all provinces.
	 */
	private List<String> proviceNames = new ArrayList<String>(),
			cityNames = new ArrayList<String>(),
			districtNames = new ArrayList<String>();
	/**
	 * The current selection as last reported by the listeners; these stay empty strings until a
	 * listener fires.
	 */
	private String proName = "", cityName = "", distName = "";
	private String proId = "", cityId = "", distId = "";
	private String placeName = "";
	private String placeId = "";
	/**
	 * Lazily built id caches: cityIds is keyed by province name, and districtIds by the city names
	 * of the selected province only. Each list follows the order of the names the wheel shows.
	 */
	private HashMap<String, List<String>> cityIds;
	private HashMap<String, List<String>> districtIds;



	public View initView() {
		View city_dialog = LayoutInflater.from(mContext).inflate(R.layout.city_dialog, null);
		districtrevise_province = (WheelView) city_dialog.findViewById(R.id.districtrevise_province);
		districtrevise_city = (WheelView) city_dialog.findViewById(R.id.districtrevise_city);
		districtrevise_district = (WheelView) city_dialog.findViewById(R.id.districtrevise_district);
		// A confirm tap goes to the caller's listener; this class only records the selection for
		// it to read.
		city_dialog.findViewById(R.id.linear_ll_yes).setOnClickListener(sureClick);
		districtrevise_province.setOnWheelItemSelectedListener(provinceWheelScrollStopListener);
		districtrevise_city.setOnWheelItemSelectedListener(cityWheelScrollStopListener);
		districtrevise_district.setOnWheelItemSelectedListener(districtWheelScrollStopListener);
		// setUpData uses the three wheels found above, so it must run after them.
		setUpData();
		return city_dialog;
	}

	/**
	 * 初始化加载地址数据
	 */
	private void setUpData() {
		// A null result takes the toast branch and leaves all three wheels without data.
		provinceList = Hawk.get("provincelist2");// 读取本地保存的省市区数据
		if (provinceList != null) {
			for (int i = 0; i < provinceList.size(); i++) {// 所有省
				proviceNames.add(provinceList.get(i).getName());
				List<CityModel> cityList = provinceList.get(i).getCityList();// 取出当前省的所有市
				String[] cityName = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) { // 省下面的所有市
					cityName[j] = cityList.get(j).getName();//把当前省的市保存在一个数组里
					cityNames.add(cityList.get(j).getName());//把所有的市保存在一个list里
					List<DistrictModel> districtList = cityList.get(j)
							.getDistrictList();
					for (int k = 0; k < districtList.size(); k++) {// 市下面的所有区、县
						DistrictModel districtModel = new DistrictModel(
								districtList.get(k).getName(), districtList.get(k)
								.getZipcode(), districtList.get(k).getId());
						districtNames.add(districtModel.getName());//把所有的县、区保存在一个list里
					}
				}
			}

			// All three wheels show five rows and share the one style object built below.
			districtrevise_province.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
			districtrevise_province.setSkin(WheelView.Skin.Holo); // Holo皮肤
			districtrevise_province.setWheelData(proviceNames);  // 数据集合
			districtrevise_province.setWheelSize(5);

			WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
			style.selectedTextSize = 15;
			style.textSize = 13;
			style.holoBorderColor = Color.parseColor("#ffdcdcdc") ;
			style.textColor = Color.parseColor("#999999");
			style.selectedTextColor = Color.parseColor("#ff000000");

			districtrevise_province.setStyle(style);

			districtrevise_city.setStyle(style);

			districtrevise_district.setStyle(style);

			districtrevise_city.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
			districtrevise_city.setSkin(WheelView.Skin.Holo); // Holo皮肤
			// The city wheel starts with the cities of the province the province wheel reports as
			// selected, looked up by that province's name.
			districtrevise_city.setWheelData(createCityDatas().get(
					districtrevise_province.getSelectionItem()));  // 数据集合
			districtrevise_city.setWheelSize(5);

			// With join and joinDatas, the province wheel can swap the city wheel's list from this
			// name-keyed map when its selection changes.
			districtrevise_province.join(districtrevise_city);
			districtrevise_province.joinDatas(createCityDatas());

			districtrevise_district.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
			districtrevise_district.setSkin(WheelView.Skin.Holo); // Holo皮肤
			// createDistrictDatas covers only the province whose name equals proName at this
			// moment, so the first district list depends on whether a province selection was
			// already reported.
			districtrevise_district.setWheelData(createDistrictDatas().get(
					districtrevise_city.getSelectionItem()));  // 数据集合
			districtrevise_district.setWheelSize(5);

			districtrevise_city.join(districtrevise_district);
			// The district map is keyed by the city names of the selected province, and the
			// province listener joins it again on each change.
			districtrevise_city.joinDatas(createDistrictDatas());
		} else {
			Toast.makeText(mContext, "数据错误，请重新登录", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 初始化加载当前省下属市
	 */
	private HashMap<String, List<String>> createCityDatas() {
		// Maps each province name to its city names in stored order; if two provinces share a
		// name, the later list replaces the earlier one.
		HashMap<String, List<String>> citisDatasMap = new HashMap<String, List<String>>();
		for (int i = 0; i < proviceNames.size(); i++) {// 取出当前省的所有市
			// 初始化每个省的市数据
			List<String> cityNames = new ArrayList<String>();
			List<String> cityids = new ArrayList<String>();
			List<CityModel> cityList = provinceList.get(i).getCityList();
			for (int j = 0; j < cityList.size(); j++) { // 省下面的所有市
				cityNames.add(cityList.get(j).getName());//把当前省的市保存在一个list里
				cityids.add(cityList.get(j).getId());
			}
			citisDatasMap.put(proviceNames.get(i), cityNames); // 市数据对应当前选中省份 key：省名
		}
		return citisDatasMap;
	}


	/**
	 * 初始化加载当前市下属区县
	 */
	private HashMap<String, List<String>> createDistrictDatas() {
		HashMap<String, List<String>> districtDatasMap = new HashMap<String, List<String>>();
		for (int i = 0; i < provinceList.size(); i++) {// 所有省
			// Only the province matching proName contributes, and the map comes back empty when
			// none matches.
			if (!provinceList.get(i).getName().equals(proName)) {
				continue;
			}
			List<CityModel> cityList = provinceList.get(i).getCityList();// 取出当前省的所有市
			for (int j = 0; j < cityList.size(); j++) { // 省下面的所有市
				List<DistrictModel> districtList = cityList.get(j).getDistrictList();
				List<String> districtNames = new ArrayList<String>();
				for (int k = 0; k < districtList.size(); k++) {// 市下面的所有区、县
					districtNames.add(districtList.get(k).getName());
				}
				// Because the key is the city name, two same-named cities in one province keep
				// only the later district list.
				districtDatasMap.put(cityList.get(j).getName(), districtNames); // 区数据对应当前选中市 key：市名
			}
		}
		return districtDatasMap;
	}


	/** 省改变选中项监听 */
	private WheelView.OnWheelItemSelectedListener<String> provinceWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
		@Override
		public void onItemSelected(int position, String name) {
			proName = name;
			// Position can index provinceList directly because proviceNames was filled in the same
			// order. The district ids and lists are then those of this province's cities.
			proId = provinceList.get(position).getId();
			// Clearing the cache makes the next getDistrictIds call rebuild through disids for the
			// new proName; without this, district ids would still come from the previous
			// province's cities.
			districtIds = null;
			districtrevise_city.joinDatas(createDistrictDatas());
		}
	};

	/** 市改变选中项监听 */
	private WheelView.OnWheelItemSelectedListener<String> cityWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
		@Override
		public void onItemSelected(int position, String name) {
			cityName = name;
			// Without a city name or a province there is nothing to look up, so the id is cleared.
			if(null == name || TextUtils.isEmpty(proName)) {
				cityId = "";
			} else {
				// position indexes an id list built in the same order as the city names shown for
				// proName, so the third city shown maps to the third id of that province.
				cityId = getCityIds().get(proName).get(position);
			}
		}
	};

	/** 县区改变选中项监听 */
	private WheelView.OnWheelItemSelectedListener<String> districtWheelScrollStopListener = new WheelView.OnWheelItemSelectedListener<String>() {
		@Override
		public void onItemSelected(int position, String name) {
			distName = name;
			if(null == name || TextUtils.isEmpty(cityName)) {
				distId = "";
			} else {
				// The same positional lookup for districts, using the cache rebuilt after the last
				// province change.
				distId = getDistrictIds().get(cityName).get(position);
			}

			// The first level set to "不限" decides how much of the id is filled, and the levels
			// below it become 0. For example, proId 3, cityId 12 and distName "不限" give the city
			// name and "3_12_0", while a real district with id 105 gives "3_12_105".
			if ("不限".equals(proName)) {
				placeName = proName;
				placeId = "0_0_0";
			} else if ("不限".equals(cityName)) {
				placeName = proName;
				placeId = proId + "_0_0";
			} else if ("不限".equals(distName)) {
				placeName = cityName;
				placeId = proId + "_" + cityId + "_0";
			} else {
				placeName = distName;
				placeId = proId + "_" + cityId + "_" + distId;
			}
		}
	};
	/**
	 * Follows the same traversal as createCityDatas but collects ids, so each list lines up index
	 * by index with that province's city names.
	 */
	private HashMap<String, List<String>> cityids() {
		HashMap<String, List<String>> citisDatasMap = new HashMap<String, List<String>>();
		for (int i = 0; i < proviceNames.size(); i++) {// 取出当前省的所有市
			// 初始化每个省的市id数据
			List<String> cityids = new ArrayList<String>();
			List<CityModel> cityList = provinceList.get(i).getCityList();
			for (int j = 0; j < cityList.size(); j++) { // 省下面的所有市
				cityids.add(cityList.get(j).getId());
			}
			citisDatasMap.put(proviceNames.get(i), cityids); // 市id数据对应省份 key：省名
		}
		return citisDatasMap;
	}

	/**
	 * Built on first use and then cached. It is not rebuilt if provinceList changes afterwards;
	 * the district ids are rebuilt after each province change.
	 */
	private HashMap<String, List<String>> getCityIds() {
		if (cityIds == null) {
			cityIds = cityids();
		}
		return cityIds;
	}

	/**
	 * Rebuilt whenever the province listener has cleared the field.
	 */
	private HashMap<String, List<String>> getDistrictIds() {
		if (districtIds == null) {
			districtIds = disids();
		}
		return districtIds;
	}

	/**
	 * Same keys and order as createDistrictDatas, holding district ids of the selected province's
	 * cities.
	 */
	private HashMap<String, List<String>> disids() {
		HashMap<String, List<String>> districtDatasMap = new HashMap<String, List<String>>();
		for (int i = 0; i < provinceList.size(); i++) {// 所有省
			if (!provinceList.get(i).getName().equals(proName)) {
				continue;
			}
			List<CityModel> cityList = provinceList.get(i).getCityList();// 取出当前省的所有市
			for (int j = 0; j < cityList.size(); j++) { // 省下面的所有市
				List<DistrictModel> districtList = cityList.get(j).getDistrictList();
				List<String> districtids = new ArrayList<String>();
				for (int k = 0; k < districtList.size(); k++) {// 市下面的所有区、县
					districtids.add(districtList.get(k).getId());//保存所有区、县id
				}
				districtDatasMap.put(cityList.get(j).getName(), districtids); // 区id数据对应市 key：市名
			}
		}
		return districtDatasMap;
	}
	/**
	 * 得到选中地址的名称
	 *
	 * @return 地址string
	 */
	public String getTxt() {
		// Empty until the district listener has fired at least once.
		return placeName;
	}

	/**
	 * The format is provinceId_cityId_districtId, with 0 for each level at or below the first one
	 * left at "不限".
	 */
	public String getId() {
		return placeId;
	}

}
