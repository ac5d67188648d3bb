/*
 * Shows a dialog listing VPN lines fetched from the server, then downloads the chosen line's
 * configuration and hands it back as a VpnProfile. onInitView inflates the layout and binds the
 * views, and onCreated runs initData, which sends the list request with code 0. The inner listener
 * routes each reply by that code. Code 0 fills mPros and the list, and tapping a row sends a
 * second request with code 1. Code 1 writes the password file, puts its path into the config,
 * builds the profile and passes a ProBean to mSucceed before dismissing. mPros is shared by the
 * parser and the click handler, which indexes it by row position.
 */
package net.calrivel.llbao.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.Response;

import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.calrivel.llbao.AppConfig;
import net.calrivel.llbao.R;
import net.calrivel.llbao.adapter.SelectProListAdapter;
import net.calrivel.llbao.bean.ProBean;
import net.calrivel.llbao.nohttp.CallServer;
import net.calrivel.llbao.nohttp.HttpListener;
import net.calrivel.llbao.utils.Constants;
import net.calrivel.llbao.utils.FileUtil;
import net.calrivel.llbao.utils.JsonUtil;
import net.calrivel.llbao.utils.ProfileUtils;

import org.apache.commons.lang.StringUtils;

public class CopyOfSelectDialog extends BaseDialog implements View.OnClickListener {
	private ImageView mCloseBt;
	private TextView mTitle;

	private ListView mListView;
	private SelectProListAdapter mAdapter;
	/**
	 * Request codes passed to CallServer and returned as 'what', so one listener class can tell
	 * the list reply from the single-config reply.
	 */
	private static final int HTTP_GET_ALL_OVPN_WHAT = 0;
	private static final int HTTP_GET_ONE_OVPN_WHAT = 1;
	/**
	 * Filled by parsAllOvpn; row positions from the list index straight into it, so its order must
	 * match the adapter's.
	 */
	private List<ProBean> mPros;

	public CopyOfSelectDialog(Activity mainActivity, Succeed Succeed) {
		mActivity = mainActivity;
		mSucceed = Succeed;
	}

	@Override
	void onCreated(Bundle savedInstanceState) {
		initData();
	}

	private void initData() {
		// Uses the views bound in onInitView, so it must run after that method.
		mTitle.setText("选择线路");

		Request<String> request = NoHttp.createStringRequest(Constants.URL_GET_ALL_OVPN);
		CallServer.getRequestInstance().add(mActivity, HTTP_GET_ALL_OVPN_WHAT, request, new httpListener(), false, true);
	}

	@Override
	View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_select_pro, container, false);
		mCloseBt = view.findViewById(R.id.dialog_select_colse);
		mCloseBt.setOnClickListener(this);
		mTitle = view.findViewById(R.id.dialog_select_title);

		mListView = view.findViewById(R.id.dialog_select_proList);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_select_colse:
			getDialog().dismiss();
			break;
		default:
			break;
		}
	}

	class httpListener implements HttpListener<String> {
		private static final String TAG = "httpListener";

		@Override
		public void onSucceed(int what, Response<String> response) {
			switch (what) {
			case HTTP_GET_ALL_OVPN_WHAT:
				initListView(response);
				break;
			case HTTP_GET_ONE_OVPN_WHAT:
				getOneOvpnEvent(response);
				break;
			default:
				break;
			}
		}

		private void getOneOvpnEvent(Response<String> response) {
			JSONObject object = JSONObject.parseObject(response.get());
			// getBooleanValue gives false when the flag is missing, so only an explicit true goes
			// on to parse the config; otherwise a toast is shown and the dialog stays open.
			boolean isSuc = object.getBooleanValue("success");
			if (!isSuc) {
				showToast("服务器错误，获取配置文件失败");
			} else {
				parsOneOvpn(object);
			}

		}// end getOneOvpnEvent

		private void initListView(Response<String> response) {
			parsAllOvpn(response);
			mAdapter = new SelectProListAdapter(mPros, mActivity);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Fills the row's Id into URL_GET_ONE_OVPN with String.format; the reply comes
					// back through a new listener under code 1.
					Request<String> request = NoHttp.createStringRequest(String.format(Constants.URL_GET_ONE_OVPN, mPros.get(position).Id));
					CallServer.getRequestInstance().add(mActivity, HTTP_GET_ONE_OVPN_WHAT, request, new httpListener(), false, true);
				}
			});
		}// end initListView

		private void parsOneOvpn(JSONObject object) {
			// Runs first so ProUserPwdPath is set before the {path} check below; if copying fails,
			// ProUserPwdPath keeps whatever value it had before.
			initProPwdFile();
			String pro = JsonUtil.formatJson(object.getString("Ovpn"));
			String name = object.getString("Name");
			// There are three cases. If a path is known and the placeholder is present, every
			// {path} is replaced. If the placeholder is present but no path is known, a toast is
			// shown and the method returns without calling mSucceed. If there is no placeholder,
			// the config is used unchanged.
			if (!StringUtils.isEmpty(AppConfig.getInstance().ProUserPwdPath) && pro.indexOf("{path}") != -1) {
				pro = pro.replace("{path}", AppConfig.getInstance().ProUserPwdPath);
				Log.v(TAG, "替换占位符:" + pro);
			} else if (pro.indexOf("{path}") != -1) {
				showToast("密码配置文件保存失败");
				return;
			}
			VpnProfile mVpnProfile = ProfileUtils.readVpnProfileByString(mActivity, pro, name);
			ProBean proBean = new ProBean();
			proBean.Name = name;
			proBean.vpnProfile = mVpnProfile;
			mSucceed.onSucceed(proBean);
			getDialog().dismiss();
		}

		/**
		 * Makes sure pw.txt exists under APP_PATH_ROOT, copying it from the app assets when
		 * absent, and records its path; an IOException is only printed.
		 */
		private void initProPwdFile() {
			try {
				String path = AppConfig.getInstance().APP_PATH_ROOT + "/pw.txt";
				if (FileUtil.fileExists(path)) {
					Log.v(TAG, "密码配置文件存在！");
					AppConfig.getInstance().ProUserPwdPath = path;
				} else {
					FileUtil.saveFile(mActivity.getResources().getAssets().open("pw.txt"), path);
					Log.v(TAG, path);
					AppConfig.getInstance().ProUserPwdPath = path;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * { "服务器1":[ { "ID":1, "Name":"线路一" }, { "ID":2, "Name":"线路二" } ],
		 * "服务器2":[ { "ID":1, "Name":"线路一" }, { "ID":2, "Name":"线路二" } ] }
		 * 
		 * @param response
		 */
		private void parsAllOvpn(Response<String> response) {
			// Recreated on each call, so a repeated reply replaces the list rather than appending
			// duplicates.
			mPros = new ArrayList<ProBean>();

			String data = response.get();
			// An empty body dismisses the dialog, but mPros remains an empty list, so initListView
			// still builds an empty adapter afterwards.
			if (StringUtils.isEmpty(data)) {
				showToast("获取服务器配置失败");
				dismiss();
			} else {
				JSONObject object = JSONObject.parseObject(data);
				Set<String> keys = object.keySet();
				// Each top-level key is a server whose value is an array of {ID, Name} lines. All
				// servers are flattened into one list in keySet order, so two servers with two
				// lines each give four rows.
				for (String key : keys) {
					JSONArray array = object.getJSONArray(key);
					ProBean vpnProBean;
					JSONObject vpnJsonObject;
					Log.v(TAG, "服务器：" + key);
					for (int i = 0; i < array.size(); i++) {
						vpnProBean = new ProBean();
						vpnJsonObject = array.getJSONObject(i);
						// getIntValue yields 0 when ID is missing, and that 0 would later be
						// formatted into the detail URL.
						vpnProBean.Id = vpnJsonObject.getIntValue("ID");
						vpnProBean.Name = vpnJsonObject.getString("Name");
						Log.v(TAG, "配置文件：" + vpnProBean.Name);
						mPros.add(vpnProBean);
					}// end for i
				}// end for key
			}// end else

		}// end parsAllOvpn

		/**
		 * Failures are ignored: no message is shown and the dialog stays open.
		 */
		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		}

	}
}
