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
import net.calrivel.llbao.bean.User;
import net.calrivel.llbao.dialog.BaseDialog.Succeed;
import net.calrivel.llbao.dialog.CopyOfSelectDialog;
import net.calrivel.llbao.dialog.GongGaoDialog;
import net.calrivel.llbao.dialog.KmDialog;
import net.calrivel.llbao.dialog.LoginDialog;
import net.calrivel.llbao.utils.VpnUtils;

/**
 * 主界面：账号信息和各功能按钮
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView mUserTv;
    private OpenVpnService mService;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((OpenVpnService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mUserTv = (TextView) findViewById(R.id.main_user);
        for (int id : new int[] {R.id.main_login, R.id.main_select, R.id.main_disconnect, R.id.main_km,
                R.id.main_gonggao, R.id.main_game}) {
            findViewById(id).setOnClickListener(this);
        }
        bindService(new Intent(this, OpenVpnService.class).setAction(OpenVpnService.START_SERVICE), mConnection,
                BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(mConnection);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_login || (ClientApp.user == null && (id == R.id.main_select || id == R.id.main_km))) {
            new LoginDialog(this, new Succeed() {
                @Override
                public void onSucceed(Object obj) {
                    User user = ClientApp.user;
                    mUserTv.setText(user.Name + "  剩余" + user.UsingBytes + "MB/" + user.AllBytes + "MB  到期"
                            + user.LimitedDate + "  剩余" + user.OverDay + "天");
                }
            }).show(getFragmentManager(), "login");
        } else if (id == R.id.main_select) {
            new CopyOfSelectDialog(this, new Succeed() {
                @Override
                public void onSucceed(Object obj) {
                    VpnUtils.startVPN(((ProBean) obj).vpnProfile, mContext);
                }
            }).show(getFragmentManager(), "select");
        } else if (id == R.id.main_disconnect) {
            if (mService != null) {
                VpnUtils.stopVPN(mService);
            }
        } else if (id == R.id.main_km) {
            new KmDialog(this, new Succeed() {
                @Override
                public void onSucceed(Object obj) {
                    mUserTv.append("\n" + obj);
                }
            }).show(getFragmentManager(), "km");
        } else if (id == R.id.main_gonggao) {
            new GongGaoDialog(this, getString(R.string.GongGaoHtml)).show(getFragmentManager(), "gonggao");
        } else if (id == R.id.main_game) {
            startActivity(new Intent(this, GameActivity.class));
        }
    }
}
