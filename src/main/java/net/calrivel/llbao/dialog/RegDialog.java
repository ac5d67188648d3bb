/*
 * Registration dialog. A click posts the trimmed name and password to the registration URL through
 * the shared CallServer queue, with a wait dialog the user can cancel. If the reply text contains
 * 成功, the dialog closes and passes a User with those credentials to its Succeed callback. Any
 * other reply is shown as a toast with the dialog left open, and a transport failure shows 注册失败.
 */
package net.calrivel.llbao.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Response;

import net.calrivel.llbao.R;
import net.calrivel.llbao.bean.User;
import net.calrivel.llbao.nohttp.CallServer;
import net.calrivel.llbao.nohttp.HttpListener;
import net.calrivel.llbao.utils.Constants;

/**
 * 注册：成功后把账号密码回调给登录框
 */
public class RegDialog extends BaseDialog implements View.OnClickListener {
	private EditText mUserNameEt;
	private EditText mPwdEt;

	public RegDialog(Activity mainActivity, Succeed Succeed) {
		mActivity = mainActivity;
		mSucceed = Succeed;
	}

	@Override
	View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_reg, container, false);
		mUserNameEt = view.findViewById(R.id.dialog_reg_userEt);
		mPwdEt = view.findViewById(R.id.dialog_reg_pwdEt);
		return view;
	}

	@Override
	void onCreated(Bundle savedInstanceState) {
		getView().findViewById(R.id.dialog_reg_regBt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// These are final so the response listener below can use them. The same trimmed values are
		// sent and passed on.
		final String userName = mUserNameEt.getText().toString().trim();
		final String passWord = mPwdEt.getText().toString().trim();
		Request<String> request = NoHttp.createStringRequest(Constants.URL_REG, RequestMethod.POST);
		request.add("user", userName);
		request.add("pass", passWord);
		// what=2 tags this request in the queue; the two trues make the wait dialog cancelable and
		// make it show.
		CallServer.getRequestInstance().add(mActivity, 2, request, new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				String text = response.get();
				// Success is found by substring in the plain-text reply, not by status code. For
				// example, 用户名已存在 contains no 成功, so it becomes a toast and the dialog stays open.
				if (text.indexOf("成功") != -1) {
					dismiss();
					// Only the name and password are known here. The User gets 0 bytes, empty
					// dates and state -1 for the rest.
					mSucceed.onSucceed(new User(userName, passWord, 0, 0, "", "", -1));
				} else {
					showToast(text);
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
					long networkMillis) {
				showToast("注册失败");
			}
		}, true, true);
	}
}
