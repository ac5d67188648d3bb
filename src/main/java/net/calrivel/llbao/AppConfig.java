/*
 * Gives one shared access point to the app's private "config" preferences and to its files
 * directory path. Callers go through getInstance, which builds the object from whatever
 * ClientApp.getInstance() returns at that moment.
 */
package net.calrivel.llbao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置：开关保存在SharedPreferences，文件放在应用目录
 */
public class AppConfig {
    private static AppConfig _instance;
    private final ClientApp mApp;
    private final SharedPreferences mPrefs;
    public final String APP_PATH_ROOT;
    public String ProUserPwdPath;

    private AppConfig(ClientApp app) {
        mApp = app;
        mPrefs = app.getSharedPreferences("config", Context.MODE_PRIVATE);
        APP_PATH_ROOT = app.getFilesDir().getPath();
    }

    public static synchronized AppConfig getInstance() {
        // The object is rebuilt whenever ClientApp.getInstance() returns a different application
        // object, so the preferences and path are never tied to an earlier one.
        if (_instance == null || _instance.mApp != ClientApp.getInstance()) {
            _instance = new AppConfig(ClientApp.getInstance());
        }
        return _instance;
    }

    public SharedPreferences getPrefs() {
        return mPrefs;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but getBoolean sees the new value at once.
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
