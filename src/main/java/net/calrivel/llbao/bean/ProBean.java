/*
 * One selectable VPN line: its server id, its display name and the profile built for it.
 */
package net.calrivel.llbao.bean;

import de.blinkt.openvpn.VpnProfile;

public class ProBean {
    public int Id;
    public String Name;
    public VpnProfile vpnProfile;
}
