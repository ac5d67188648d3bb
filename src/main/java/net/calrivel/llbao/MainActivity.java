/*
 * Main screen: it shows the logged-in account and sends each button to a dialog or a screen. While
 * alive it stays bound to OpenVpnService, so Disconnect can stop the running VPN. It is also the
 * Succeed callback for the login and recharge dialogs, and redraws the account line from the
 * static ClientApp.user that they fill in. Selecting a line or recharging needs ClientApp.user to
 * be set; until then those buttons open the login dialog instead.
 */
package net.calrivel.llbao;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import de.blinkt.openvpn.core.OpenVpnService;

import net.calrivel.llbao.activity.BaseActivity;
import net.calrivel.llbao.activity.GameActivity;
import net.calrivel.llbao.bean.ProBean;
import net.calrivel.llbao.dialog.BaseDialog.Succeed;
import net.calrivel.llbao.dialog.CopyOfSelectDialog;
import net.calrivel.llbao.dialog.GongGaoDialog;
import net.calrivel.llbao.dialog.KmDialog;
import net.calrivel.llbao.dialog.LoginDialog;
import net.calrivel.llbao.utils.VpnUtils;

/**
 * 主界面：账号信息和各功能按钮，选线路和充值要先登录
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ServiceConnection, Succeed {
    private TextView mUserTv;
    /**
     * Set only while bound. It is null before the connection and after a disconnection, and then
     * Disconnect does nothing.
     */
    private OpenVpnService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mUserTv = findViewById(R.id.main_user);
        for (int id : new int[] {R.id.main_login, R.id.main_select, R.id.main_disconnect, R.id.main_km,
                R.id.main_gonggao, R.id.main_game}) {
            findViewById(id).setOnClickListener(this);
        }
        // BIND_AUTO_CREATE creates the service for this binding if it is not running; onDestroy
        // releases the binding.
        bindService(new Intent(this, OpenVpnService.class).setAction(OpenVpnService.START_SERVICE), this,
                BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Only the in-process LocalBinder gives direct access to the service object; any other
        // binder leaves mService null.
        if (binder instanceof OpenVpnService.LocalBinder) {
            mService = ((OpenVpnService.LocalBinder) binder).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    /** 登录或充值成功：显示账号信息，充值时加上充值结果 */
    @Override
    public void onSucceed(Object obj) {
        // Needs ClientApp.user to be set. obj is null after a login, giving just the account line
        // such as "user1 剩余0MB 剩余天数:0". After a recharge, obj is the server message, which is
        // added on a second line.
        mUserTv.setText(ClientApp.user.Name + " 剩余" + ClientApp.user.UsingBytes + "MB 剩余天数:"
                + ClientApp.user.OverDay + (obj == null ? "" : "\n" + obj));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Login always opens the login dialog. Select and recharge also open it while nobody is
        // logged in, and its success comes back to onSucceed above.
        if (id == R.id.main_login || (ClientApp.user == null && (id == R.id.main_select || id == R.id.main_km))) {
            new LoginDialog(this, this).show(getFragmentManager(), "login");
        } else if (id == R.id.main_select) {
            new CopyOfSelectDialog(this, new Succeed() {
                @Override
                public void onSucceed(Object obj) {
                    // The chosen ProBean already carries a built VpnProfile, which is handed on to
                    // VpnUtils.startVPN.
                    VpnUtils.startVPN(((ProBean) obj).vpnProfile, mContext);
                }
            }).show(getFragmentManager(), "select");
        } else if (id == R.id.main_disconnect && mService != null) {
            VpnUtils.stopVPN(mService);
        } else if (id == R.id.main_km) {
            new KmDialog(this, this).show(getFragmentManager(), "km");
        } else if (id == R.id.main_gonggao) {
            new GongGaoDialog(this, getString(R.string.GongGaoHtml)).show(getFragmentManager(), "gonggao");
        } else if (id == R.id.main_game) {
            startActivity(new Intent(this, GameActivity.class));
        }
    }
}
