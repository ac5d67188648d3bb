/*
 * Collects a user name and password, posts them to URL_LOGIN, and scrapes account figures from the
 * HTML reply into a User kept in ClientApp.user and in UserUtil's saved config. initData restores
 * the save-password checkbox and prefills the fields. The register button opens RegDialog, whose
 * result logs in directly, and the show-password box switches the password field's input type.
 * LoginEvent saves the credentials, validates the fields and sends the request. Login parses the
 * reply and notifies mSucceed before dismissing.
 */
package net.calrivel.llbao.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Response;

import net.calrivel.llbao.AppConfig;
import net.calrivel.llbao.ClientApp;
import net.calrivel.llbao.R;
import net.calrivel.llbao.bean.User;
import net.calrivel.llbao.nohttp.CallServer;
import net.calrivel.llbao.nohttp.HttpListener;
import net.calrivel.llbao.utils.Constants;
import net.calrivel.llbao.utils.UserUtil;

/**
 * 登录
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {
	private ImageView mCloseBt;
	private TextView mTitle;
	private EditText mUserNameEt;
	private EditText mPwdEt;
	private CheckBox mShowPwd;
	private CheckBox mSavePwd;
	private Button mLoginBt;
	private Button mRegBt;
	private String TAG = "LoginDialog";

	public LoginDialog(Activity mainActivity, Succeed Succeed) {
		mActivity = mainActivity;
		mSucceed = Succeed;
	}

	@Override
	void onCreated(Bundle savedInstanceState) {
		initData();

		mCloseBt.setOnClickListener(this);
		mRegBt.setOnClickListener(this);
		mLoginBt.setOnClickListener(this);
		mShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Visible-password variation shows the characters but keeps password-style
					// keyboard behaviour.
					mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}

		});
	}

	private void initData() {
		mTitle.setText("用户登录");
		// checkSavePwd persists across launches; the stored password is filled in only when it is
		// true, while the user name is restored whenever a saved config exists.
		boolean isSave = AppConfig.getInstance().getBoolean("checkSavePwd", false);
		mSavePwd.setChecked(isSave);

		User user = UserUtil.readConfig();
		if (user != null) {
			mUserNameEt.setText(user.Name);
			if (mSavePwd.isChecked()) {
				mPwdEt.setText(user.Pwd);
			}
		}

	}

	@Override
	View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_login, container, false);
		mCloseBt = view.findViewById(R.id.dialog_login_colse);
		mUserNameEt = view.findViewById(R.id.dialog_login_userEt);
		mPwdEt = view.findViewById(R.id.dialog_login_pwdEt);
		mShowPwd = view.findViewById(R.id.dialog_login_showPwdcheckBox);
		mSavePwd = view.findViewById(R.id.dialog_login_savePwdcheckBox);
		mLoginBt = view.findViewById(R.id.dialog_login_loginBt);
		mTitle = view.findViewById(R.id.dialog_login_title);
		mRegBt = view.findViewById(R.id.dialog_login_regBt);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_login_colse:
			getDialog().dismiss();
			break;
		case R.id.dialog_login_regBt:
			new RegDialog(mActivity, new Succeed() {
				@Override
				public void onSucceed(Object obj) {
					// RegDialog's result is cast to User; its credentials fill the fields and are
					// used to log in at once without another tap.
					User user = (User) obj;
					mUserNameEt.setText(user.Name);
					mPwdEt.setText(user.Pwd);
					LoginEvent(user.Name, user.Pwd);
				}
			}).show(this.getChildFragmentManager(), TAG);
			break;
		case R.id.dialog_login_loginBt:
			try {
				// checkUser tests the untrimmed field text, so a field holding only spaces passes
				// the check and is sent as an empty string.
				LoginEvent(mUserNameEt.getText().toString().trim(), mPwdEt.getText().toString().trim());
			} catch (Exception e) {
				showToast("密码错误");
			}
			break;
		default:
			break;
		}
	}

	private void LoginEvent(final String userName, final String passWord) {

		// The checkbox state and credentials are saved before validation, so every attempt, even
		// one rejected by checkUser, overwrites the stored config with zero figures and empty
		// dates.
		AppConfig.getInstance().putBoolean("checkSavePwd", mSavePwd.isChecked());
		UserUtil.saveConfig(userName, passWord, 0, 0, "", "", -1);

		boolean isLogin = checkUser();
		if (isLogin) {
			Request<String> request = NoHttp.createStringRequest(Constants.URL_LOGIN, RequestMethod.POST);
			request.add("user", userName);
			request.add("pass", passWord);
			CallServer.getRequestInstance().add(mActivity, 111, request, new HttpListener<String>() {
				@Override
				public void onSucceed(int what, Response<String> response) {
					String Content = response.get();
					// Any reply containing 密码错误 counts as a bad login; anything else goes to
					// Login, and an exception while parsing becomes a toast.
					if (Content.indexOf("密码错误") != -1) {
						showToast("账号或者密码不正确噢，请重新输入");
					} else {
						Log.v(TAG, Content);
						try {
							Login(userName, passWord, Content);
						} catch (Exception e) {
							showToast("登录事件发生错误");
						}

					}
				}

				@Override
				public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
						long networkMillis) {
					showToast("错误ing");
				}
			}, true, true);
		}// end if
	}// end LoginEvent

	private void Login(String userName, String passWord, String content) {
		// Each figure is the text between two fixed HTML labels; a reply containing
		// </p><p>总量:1024MB</p><p>剩余: gives AllBytes 1024. The values are the numbers printed
		// before MB, not byte counts, and non-numeric text makes parseLong throw.
		long AllBytes = Long.parseLong(content.substring(content.indexOf("</p><p>总量:") + "</p><p>总量:".length(),
				content.indexOf("MB</p><p>剩余:")));
		long UsingBytes = Long.parseLong(content.substring(content.indexOf("</p><p>剩余:") + "</p><p>剩余:".length(),
				content.indexOf("MB</p><p>注册时间:")));
		String LimitedDate = content.substring(content.indexOf("</p><p>到期时间:") + "</p><p>到期时间:".length(),
				content.indexOf("</p><p>剩余天数:"));
		// Drops the first five characters of the expiry text; a 15-character value keeps its last
		// 10.
		LimitedDate = LimitedDate.substring(5, LimitedDate.length());
		Log.v(TAG, LimitedDate);
		String regDate = content.substring(content.indexOf("</p><p>注册时间:") + "</p><p>注册时间:".length(),
				content.indexOf("</p><p>到期时间:"));
		// Replaces the zeroed config written in LoginEvent; saveConfig takes the remaining figure
		// before the total, while the User constructor takes the total first.
		UserUtil.saveConfig(userName, passWord, UsingBytes, AllBytes, LimitedDate, regDate, 0);

		User user = new User(userName, passWord, AllBytes, UsingBytes, LimitedDate, regDate, 0);

		// Takes everything after 剩余天数: except the last nine characters of the whole reply.
		String overDay = content.substring(content.indexOf("剩余天数:") + "剩余天数:".length(), content.length() - 9);
		user.OverDay = overDay;
		Log.v(TAG, overDay);
		ClientApp.user = user;

		// The callback gets null; the logged-in user is published through ClientApp.user instead.
		if(mSucceed != null){
			mSucceed.onSucceed(null);
		}
		dismiss();
	}// end Login

	/**
	 * 校验用户的输入
	 * 
	 * @return
	 */
	private boolean checkUser() {
		// Only the first empty field is reported and focused, checking the user name before the
		// password.
		boolean isLogin = true;
		// 校验用户名
		if (TextUtils.isEmpty(mUserNameEt.getText().toString())) {
			showToast("用户名不能为空");
			mUserNameEt.requestFocus();
			isLogin = false;
		}
		// 校验密码
		else if (TextUtils.isEmpty(mPwdEt.getText().toString())) {
			showToast("密码不能为空");
			isLogin = false;
			mPwdEt.requestFocus();
		}
		return isLogin;
	}// end checkUser

}
