/*
 * Account data of the logged-in user. The constructor does not set OverDay, so it stays null until
 * it is assigned separately.
 */
package net.calrivel.llbao.bean;

/**
 * 登录用户：流量以MB计
 */
public class User {
    public String Name;
    public String Pwd;
    public long AllBytes;
    public long UsingBytes;
    public String LimitedDate;
    public String RegDate;
    public int State;
    public String OverDay;

    public User(String name, String pwd, long allBytes, long usingBytes, String limitedDate, String regDate, int state) {
        Name = name;
        Pwd = pwd;
        AllBytes = allBytes;
        UsingBytes = usingBytes;
        LimitedDate = limitedDate;
        RegDate = regDate;
        State = state;
    }
}
