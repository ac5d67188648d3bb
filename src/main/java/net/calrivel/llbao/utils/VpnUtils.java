/*
 * Starts a VPN indirectly, by opening the LaunchVPN activity with the profile's UUID string under
 * its EXTRA_KEY, and stops a VPN through the running service's management interface.
 */
package net.calrivel.llbao.utils;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVpnService;

import net.calrivel.llbao.LaunchVPN;

public class VpnUtils {
    public static void  startVPN(VpnProfile vpnProfile, Context mContext){
        Intent intent = new Intent(mContext,LaunchVPN.class);
        intent.putExtra(LaunchVPN.EXTRA_KEY,vpnProfile.getUUIDString());
        intent.setAction(Intent.ACTION_MAIN);
        mContext.startActivity(intent);
    }

    public static void stopVPN(OpenVpnService mService){
        mService.getManagement().stopVPN();
    }
}
