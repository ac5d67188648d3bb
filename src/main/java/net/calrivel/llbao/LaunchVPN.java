/*
 * Takes a profile UUID from its intent, looks the profile up in ProfileManager, and asks the
 * system for VPN consent if needed. It then starts OpenVpnService with that UUID and finishes. The
 * consent path and the path where consent is already given both end in onActivityResult, so the
 * service is started in one place only.
 */
package net.calrivel.llbao;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVpnService;
import de.blinkt.openvpn.core.ProfileManager;

/**
 * 按UUID找到线路配置，取得VPN授权后启动VPN服务
 */
public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    private static final int START_VPN_PROFILE = 70;
    private VpnProfile mSelectedProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedProfile = ProfileManager.get(this, getIntent().getStringExtra(EXTRA_KEY));
        Intent intent = VpnService.prepare(this);
        // If the UUID is missing or unknown there is no profile, and the activity closes without
        // asking for consent or starting anything.
        if (mSelectedProfile == null) {
            finish();
        } else if (intent != null) {
            startActivityForResult(intent, START_VPN_PROFILE);
        } else {
            // prepare returned null, so consent was already granted, and the result step runs at
            // once as if the consent screen had returned OK.
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused consent or any other request code skips the service start, but the activity
        // still finishes below.
        if (requestCode == START_VPN_PROFILE && resultCode == RESULT_OK) {
            startService(new Intent(this, OpenVpnService.class)
                    .putExtra(OpenVpnService.EXTRA_PROFILE_UUID, mSelectedProfile.getUUIDString()));
        }
        finish();
    }
}
