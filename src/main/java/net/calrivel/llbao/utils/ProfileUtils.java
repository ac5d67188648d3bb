/*
 * Builds a VpnProfile from ovpn text by reading only the remote, proto and auth-user-pass lines.
 * It then registers the profile with ProfileManager so it can later be found by UUID.
 */
package net.calrivel.llbao.utils;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

public class ProfileUtils {
    /**
     * 解析ovpn配置文本（remote、proto、auth-user-pass），生成配置并存入ProfileManager
     */
    public static VpnProfile readVpnProfileByString(Context context, String config, String name) {
        VpnProfile profile = new VpnProfile(name);
        for (String line : config.split("\n")) {
            // The line is trimmed, then split on any run of whitespace. For example, "remote
            // a.example 1194" gives server a.example and port 1194. A blank line gives one empty
            // field and matches nothing, and a later remote line overrides an earlier one.
            String[] args = line.trim().split("\\s+");
            if (args[0].equals("remote") && args.length > 1) {
                profile.mServerName = args[1];
                if (args.length > 2) {
                    profile.mServerPort = args[2];
                }
            } else if (args[0].equals("proto") && args.length > 1) {
                // Any proto starting with udp sets UDP; anything else, such as tcp-client, clears
                // it. With no proto line, the VpnProfile default is kept.
                profile.mUseUdp = args[1].startsWith("udp");
            } else if (args[0].equals("auth-user-pass") && args.length > 1) {
                profile.mAuthUserPassFile = args[1];
            }
        }
        ProfileManager.addProfile(profile);
        return profile;
    }
}
