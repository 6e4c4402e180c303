/*
 * Resets the locally stored login state when a user signs out. clearSharePreference marks the
 * account as unlogin in the shared preferences from MyContext, blanks the stored profile, password
 * and address strings, and blanks the profile, invoice, VIP and message values kept in Hawk.
 */
package com.dp0086.dqzb.main.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginDown {
	private SharedPreferences sharedPreferences;
	private MyContext myContext;

	public LoginDown(Context context) {
		this.context = context;
	}

	public static LoginDown mLoginDown = null;
	public Context context;

	/**
	 * 获取单例对象
	 */
	public synchronized LoginDown getInstance() {
		if (mLoginDown == null) {
			mLoginDown = new LoginDown(context);

		}
		return mLoginDown;
	}

	public void clearSharePreference() {
		sharedPreferences = MyContext.getInstance().getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("islogin", "unlogin");
		editor.putString("uid", "");
		editor.putString("balance", "");
		editor.putString("uname", "");
		editor.putString("headimg", "");
		editor.putString("province", "");
		editor.putString("city", "");
		editor.putString("county", "");
		Hawk.put("faPiaoName", "");
		Hawk.put("faPiaoId", "");
		Hawk.put("realname", "");
		Hawk.put("PersionOrEnterprise", "");
		Hawk.put("AuthenticatingState", "");
		Hawk.put("email", "");
		Hawk.put("per_task", "");
		Hawk.put("com_task", "");
		Hawk.put("is_vip", "");
		Hawk.put("vip_start", "");
		Hawk.put("vip_end", "");
		Hawk.put("task_agree", "");
		Hawk.put("messageTitle", "");
		Hawk.put("messageTime", "");
		Hawk.put("messageMoney", "");
		Hawk.put("messageWID", "");
		Hawk.put("messageWtname", "");
		Hawk.put("messageheadimg", "");
		editor.putString("password", "");
		editor.putString("cash_password", "");
		editor.putString("interesting_type", "");
		editor.putString("detailAddress", "");
		// interesting_id holds a JSON array of keys, each stored as its own boolean; every listed
		// key is reset to false before the list itself is cleared, so ["a","b"] sets a and b to
		// false.
		String interesting_id = sharedPreferences.getString("interesting_id",
				"");
		if (!interesting_id.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(interesting_id);
				for (int i = 0; i < jsonArray.length(); i++) {
					editor.putBoolean(jsonArray.getString(i), false);
				}
			} catch (JSONException e) {
				// A malformed array is only logged, and the remaining edits are still committed.
				e.printStackTrace();
			}
		}
		editor.putString("interesting_id", "");
		// commit writes synchronously, so the cleared values are in place when the method returns.
		editor.commit();
	}
}
