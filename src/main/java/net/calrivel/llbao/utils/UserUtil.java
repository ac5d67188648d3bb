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

    public static User readConfig() {
        SharedPreferences prefs = AppConfig.getInstance().getPrefs();
        String name = prefs.getString("userName", null);
        if (name == null) {
            return null;
        }
        return new User(name, prefs.getString("userPwd", ""), prefs.getLong("allBytes", 0),
                prefs.getLong("usingBytes", 0), prefs.getString("limitedDate", ""), prefs.getString("regDate", ""),
                prefs.getInt("state", -1));
    }
}
