package com.dp0086.dqzb.my.activity;

import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

/** Login state for the wallet tests. */
class Wallet {

    /** Writes the keys LoginActivity.saveInfo writes for user 7: a user with a pay password, not certified. */
    static void logIn() {
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("islogin", "login").putString("uid", "7").putString("mobile", "13812345678")
                .putString("uname", "张三").putString("headimg", "").putString("balance", "150.50")
                .putString("coupon", "0").putString("cash_password", "1").commit();
        Hawk.put("uid", "7");
        Hawk.put("PersionOrEnterprise", "0");
        Hawk.put("AuthenticatingState", "");
        Hawk.put("isLauncherAgree", true);
    }

    /** Certification as user_info reports it after a passed review (type 1 personal, status 22). */
    static void certify(String type, String state) {
        Hawk.put("PersionOrEnterprise", type);
        Hawk.put("AuthenticatingState", state);
    }
}
