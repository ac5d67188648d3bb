/* Stand-in for the OpenVPN engine's profile store (see VpnProfile.java): profiles by UUID, in memory. */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileManager {
    private static final Map<String, VpnProfile> PROFILES = new ConcurrentHashMap<String, VpnProfile>();

    public static void addProfile(VpnProfile profile) {
        PROFILES.put(profile.getUUIDString(), profile);
    }

    public static VpnProfile get(Context context, String profileUUID) {
        return profileUUID == null ? null : PROFILES.get(profileUUID);
    }
}
