package net.calrivel.llbao.bean;

import de.blinkt.openvpn.VpnProfile;

/**
 * 一条线路
 */
public class ProBean {
    public int Id;
    public String Name;
    public VpnProfile vpnProfile;
}
