/*
 * Application subclass that keeps a static reference to itself for global access and sets up the
 * NoHttp library once when the process starts.
 */
package net.calrivel.llbao;

import android.app.Application;

import com.yolanda.nohttp.NoHttp;

import net.calrivel.llbao.bean.User;

/**
 * 应用程序Application，记录和保存一些全局不变的状态
 */
public class ClientApp extends Application {
    private static ClientApp _instance ;
    public static User user ;
    public String[]nohttpTitleList;
    public String[]cacheTitle;

    /**
     * 获取全局的Context
     */
    public static ClientApp getInstance(){
        return _instance ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs, so callers must not use it before the
        // Application is created.
        _instance=this ;

        // 初始化NoHttp.
        NoHttp.init(this);


    }
}
