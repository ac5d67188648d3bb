/*
 * Stand-in for the OpenVPN engine's service (see VpnProfile.java): it takes the profile that it is
 * started with and runs no tunnel; its management stops it.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;

public class OpenVpnService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";
    private VpnProfile mProfile;

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    public interface OpenVPNManagement {
        boolean stopVPN();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return START_SERVICE.equals(intent.getAction()) ? new LocalBinder() : super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mProfile = ProfileManager.get(this, intent.getStringExtra(EXTRA_PROFILE_UUID));
        return START_NOT_STICKY;
    }

    /** The profile running now, or null. */
    public VpnProfile getProfile() {
        return mProfile;
    }

    public OpenVPNManagement getManagement() {
        return () -> {
            mProfile = null;
            stopSelf();
            return true;
        };
    }
}
