/*
 * Redeems a card key: the entered key is posted with the current user's name and password to
 * URL_KM. The reply is HTML containing a script alert. Its message is cut out and shown, and when
 * it contains the success word, mSucceed receives the message and the dialog closes. onInitView
 * binds the views and routes clicks through onClick.
 */
package net.calrivel.llbao.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Response;

import net.calrivel.llbao.ClientApp;
import net.calrivel.llbao.R;
import net.calrivel.llbao.nohttp.CallServer;
import net.calrivel.llbao.nohttp.HttpListener;
import net.calrivel.llbao.utils.Constants;

import org.apache.commons.lang.StringUtils;

/**
 * 卡密充值
 */
public class KmDialog extends BaseDialog implements View.OnClickListener {
	private ImageView mCloseBt;
	private TextView mTitle;
	private EditText mKmEt;
	private Button mChongZhiBt;
	private String TAG = "SelectDialog";

	public KmDialog(Activity mainActivity, Succeed Succeed) {
		mActivity = mainActivity;
		mSucceed = Succeed;
	}

	@Override
	void onCreated(Bundle savedInstanceState) {
		initData();
	}

	private void initData() {
		mTitle.setText("卡密充值");
	}

	@Override
	View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_input_km, container, false);
		mCloseBt = view.findViewById(R.id.dialog_km_colse);
		mCloseBt.setOnClickListener(this);
		mTitle = view.findViewById(R.id.dialog_km_title);

		mChongZhiBt = view.findViewById(R.id.dialog_km_czBt);
		mChongZhiBt.setOnClickListener(this);

		mKmEt = view.findViewById(R.id.dialog_km_edit);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_km_colse:
			getDialog().dismiss();
			break;
		case R.id.dialog_km_czBt:
			ChongZhiEvent();
			break;
		default:
			break;
		}
	}

	private void ChongZhiEvent() {

		String CdKey = mKmEt.getText().toString();
		// An empty key never reaches the server; only a toast is shown.
		if (!StringUtils.isEmpty(CdKey)) {

			Request<String> request = NoHttp.createStringRequest(Constants.URL_KM, RequestMethod.POST);
			// Reads ClientApp.user, so a user must already have been set by a login.
			request.add("user", ClientApp.user.Name);
			request.add("pass", ClientApp.user.Pwd);
			request.add("km", CdKey);

			CallServer.getRequestInstance().add(mActivity, 1, request, new HttpListener<String>() {
				@Override
				public void onSucceed(int what, Response<String> response) {
					String text = response.get();
					if (!StringUtils.isEmpty(text)) {
						Log.v(TAG, text);
						// Keeps the text between the alert(' opener and ');history.go; a reply
						// containing alert('X');history.go(-1) yields X. If either marker is
						// absent, indexOf returns -1 and substring throws.
						text = text.substring(text.indexOf("javascript'>alert('") + "javascript'>alert('".length(),
								text.indexOf("');history.go"));
						showToast(text);
						// Only a message containing 成功 counts as success; any other message is
						// just toasted and the dialog stays open for another try.
						if (text.indexOf("成功") != -1) {
							if (mSucceed != null) {
								mSucceed.onSucceed(text);
							}
							getDialog().dismiss();
						} // end if
					}
				}

				@Override
				public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
						long networkMillis) {
				}
			}, true, true);
		} else {
			showToast("卡密不能为空");
		}
	}// end ChongZhiEvent
}
