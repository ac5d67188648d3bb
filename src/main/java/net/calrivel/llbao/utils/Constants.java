/*
 * Server endpoints, all built once when the class loads, from SERVER. The llbao.server property
 * must therefore be set before Constants is first used.
 */
package net.calrivel.llbao.utils;

public class Constants {
    /** 服务器地址，可用系统属性 llbao.server 指定 */
    public static final String SERVER = System.getProperty("llbao.server", "http://203.0.113.10");
    public static final String URL_LOGIN = SERVER + "/user/api_login.php";
    public static final String URL_REG = SERVER + "/user/reg.php";
    public static final String URL_KM = SERVER + "/user/index.php";
    public static final String URL_GET_ALL_OVPN = SERVER + "/ovpn/all.php";
    /**
     * A %d format pattern: formatting it with id 2 gives SERVER + "/ovpn/one.php?id=2".
     */
    public static final String URL_GET_ONE_OVPN = SERVER + "/ovpn/one.php?id=%d";
}
