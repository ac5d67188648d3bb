/*
 * Stores the account fields in the shared config preferences and reads back the name and password.
 * The password is written only while checkSavePwd is true; otherwise an empty string is stored in
 * its place, so readConfig then returns the name with an empty password.
 */
package net.calrivel.llbao.utils;

import android.content.SharedPreferences;

import net.calrivel.llbao.AppConfig;
import net.calrivel.llbao.bean.User;

/**
 * 保存和读取登录用户，勾选了保存密码才保存密码
 */
public class UserUtil {
    public static void saveConfig(String name, String pwd, long usingBytes, long allBytes, String limitedDate,
            String regDate, int state) {
        AppConfig config = AppConfig.getInstance();
        config.getPrefs().edit().putString("userName", name)
                .putString("userPwd", config.getBoolean("checkSavePwd", false) ? pwd : "")
                .putLong("usingBytes", usingBytes).putLong("allBytes", allBytes)
                .putString("limitedDate", limitedDate).putString("regDate", regDate).putInt("state", state).apply();
    }

    /** 读取保存的账号和密码，没有保存过账号时为null */
    public static User readConfig() {
        SharedPreferences prefs = AppConfig.getInstance().getPrefs();
        String name = prefs.getString("userName", null);
        // Only the name and password are restored; the other fields come back as 0, empty strings
        // and -1.
        return name == null ? null : new User(name, prefs.getString("userPwd", ""), 0, 0, "", "", -1);
    }
}
