/*
 * Displays an HTML notice string in a WebView inside a dialog with a close button. The constructor
 * or setGongGao stores the HTML in mGG, onInitView binds the views, and initData, run from
 * onCreated, loads mGG into the WebView. A later setGongGao therefore changes only loads that
 * happen after it.
 */
package net.calrivel.llbao.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import net.calrivel.llbao.R;

/**
 * 公告
 */
public class GongGaoDialog extends BaseDialog {

	private ImageView mCloseBt;
	private TextView mTitle;
	private WebView mWebView;

	/**
	 * HTML shown in the WebView; read when initData runs.
	 */
	private String mGG;

	public GongGaoDialog(Activity activity, String GG) {
		mActivity = activity;
		mGG = GG;
	}

	public void setGongGao(String GG) {
		mGG = GG;
	}

	@Override
	void onCreated(Bundle savedInstanceState) {
		initData();
	}

	private void initData() {
		mCloseBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		mTitle.setText(getResources().getString(R.string.GongGao));

		WebSettings webSet = mWebView.getSettings();
		webSet.setDefaultTextEncodingName("UTF-8");
		// UTF-8 is declared both in the settings and in the MIME type so non-ASCII notice text is
		// decoded as UTF-8.
		mWebView.loadData(mGG, "text/html; charset=UTF-8", null);
	}

	@Override
	View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_shuoming, container, false);
		mCloseBt = view.findViewById(R.id.cpsmDialog_close);
		mTitle = view.findViewById(R.id.cpsmDialog_title);
		mWebView = view.findViewById(R.id.cpsmDialog_webView);

		return view;
	}

}
