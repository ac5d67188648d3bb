/*
 * Stand-in for the OpenVPN engine's profile (de.blinkt.openvpn, a device-level VPN host that is not
 * rebuilt here): the settings that the app reads out of a config, under a UUID.
 */
package de.blinkt.openvpn;

import java.util.UUID;

public class VpnProfile {
    private final UUID mUuid = UUID.randomUUID();
    public String mName;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mAuthUserPassFile;

    public VpnProfile(String name) {
        mName = name;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }
}
