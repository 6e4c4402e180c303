/*
 * Filters a list of CityModel entries by a typed query. searchGroup picks a mode with isChinese: a
 * query whose first character lies in U+4E00–U+9FA5 is matched as a substring of each city name.
 * Any other query is converted to lowercase pinyin, and contains checks it as a prefix against
 * each city's initials and then its full pinyin, with PinyinUtils doing the conversions.
 */
package com.dp0086.dqzb.head.util;

import com.dp0086.dqzb.head.model.CityModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.util.TextUtils;

public class LocalGroupSearch {

	/**
	 * 按关键字搜索城市
	 * 
	 * @param search
	 * @param allContacts
	 * @return
	 */
	public static ArrayList<CityModel> searchGroup(CharSequence search, ArrayList<CityModel> allContacts) {
		// This stays null when the query is null or empty, so callers must handle a null result as
		// well as an empty list.
		ArrayList<CityModel> groupList = null;
		// 为空或者为null则不用查找
		if (!TextUtils.isEmpty(search)) {
			groupList = new ArrayList<CityModel>();
			// 输入为汉字时直接匹配城市名
			if (isChinese(search.toString())) {
				for (CityModel group : allContacts) {
					String cityname = group.getValueName();
					if (cityname.contains(search.toString())) {
						groupList.add(group);
					}
				}
			} else {
				for (CityModel group : allContacts) {
					String result;
					try {
						// A conversion failure is logged and only skips the current city.
						result = PinyinUtils.getPinYin(search.toString()).toLowerCase();
						if (contains(group, result)) {
							groupList.add(group);
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				}
			}
		}
		return groupList;
	}

	/**
	 * 查询匹配
	 * 
	 * @param group
	 * @param search
	 * @return
	 */
	private static boolean contains(CityModel group, String search) {
		boolean flag = false;
		if (!TextUtils.isEmpty(group.getValueName()) || !TextUtils.isEmpty(group.getInitial())) {
			// 汉字转换成拼音
			try {
				String nameHeader = PinyinUtils.getHeaderPinYin(group.getValueName()).toLowerCase();
				// Initials are tried first as a prefix: if a city's initials pinyin is "bj", then
				// "b" and "bj" match but "bjs" does not.
				if (nameHeader.startsWith(search.toLowerCase(), 0)) {
					flag = true;
				}
				// 简拼未匹配时再做全拼匹配
				if (!flag) {
					String namePinYin = PinyinUtils.getPinYin(group.getValueName()).toLowerCase();
					if (namePinYin.startsWith(search.toLowerCase(), 0)) {
						flag = true;
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	// 验证汉字
	public static boolean isChinese(String str) {
		boolean isGB2312 = false;
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		// Only the first character decides, so "北a" counts as Chinese and "a北" does not.
		// searchGroup only calls this with a non-empty string.
		String chinese = String.valueOf(str.charAt(0));
		Matcher m = p.matcher(chinese);
		if (m.matches()) {
			isGB2312 = true;
			return isGB2312;
		}
		return isGB2312;
	}
}
