/*
 * Keeps the shared preferences from MyContext and, in getState, reads the stored "urid" value to
 * compare it with the given user id.
 */
package com.dp0086.dqzb.my.util;

import android.content.SharedPreferences;

import com.dp0086.dqzb.main.home.MyContext;

public class State {

    private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();

    public void State() {
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
    }

    public void getState(String useid, String style, String re_peopleid, String re_style, String re_rid) {
        String urid = sharedPreferences.getString("urid", "");
        if (useid.equals(urid)) {

        }
    }
}
