/*
 * Shows a web page in a WebView under a header bar that slides up out of view or back down. The
 * header's state lives in nowHeadShowState, which startAnimation sets before animating. The
 * one-second timer after each page finishes loading and the scroll callback both check that state,
 * so each animates only on a real change. The back key steps back through WebView history before
 * closing the activity, while the back button finishes it at once.
 */
package net.calrivel.llbao.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.calrivel.llbao.R;
import net.calrivel.llbao.view.ObservableWebView;

public class GameActivity extends BaseActivity {
    private ObservableWebView mWebView;
    private TextView mTitleTv;
    private View mHead;
    private TextView mBackBt;
    private String TAG = GameActivity.class.getSimpleName();
    /**
     * Starts true, so the first hide after a page load does run.
     */
    private boolean nowHeadShowState = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        initView();
        // initView must run first, because initData uses the view fields it fills.
        initData();
    }

    private void initData() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false ;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //延时一秒隐藏
                final Timer timer = new Timer();
                // TimerTask runs off the UI thread, so the view change is posted back, and the
                // state is checked again when it fires. The timer's thread ends after this one run.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (nowHeadShowState) {
                                    startAnimation(!nowHeadShowState);
                                }
                            }
                        });
                    }
                }, 1000);
            }
        });
        mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                Log.v(TAG, "dx:" + dx + "---dy:" + dy+"mWebView.getScaleY():"+mWebView.getScrollY());
                // Example: at scrollY 30 with the header shown it slides up, and at scrollY 200
                // with it hidden it slides down. In any other case nothing runs, so a stream of
                // scroll events starts no extra animations.
                if (mWebView.getScrollY() < 50){
                    if (nowHeadShowState){
                        //当前的状态为显示状态，想要改变为隐藏状态，则传入false
                        startAnimation(!nowHeadShowState);
                    }
                }else {
                    if (!nowHeadShowState) {
                        //当前的状态为隐藏状态，想要改为显示状态，则传入true
                        startAnimation(!nowHeadShowState);
                    }
                }
            }
        });
        // Loading starts only after the client and scroll callback are set, so the first
        // onPageFinished already reaches the hide timer.
        mWebView.loadUrl("http://games.example/");
        mBackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes the activity regardless of WebView history, unlike the back key.
                finish();
            }
        });

    }

    private void initView() {
        mHead = findViewById(R.id.act_game_head);
        mBackBt = findViewById(R.id.act_game_back);
        mTitleTv = findViewById(R.id.act_game_title);
        mWebView = findViewById(R.id.act_game_webView);

    }

    private void startAnimation(boolean show) {
        // The state is set before animating so callbacks arriving during the 500 ms animation see
        // the new state and do not restart it.
        nowHeadShowState = show;
        if (show){
            mHead.setVisibility(View.VISIBLE);
            // Example: a header 120 px tall slides from -120 to 0 over 500 ms. Before layout
            // getHeight is 0, so nothing visibly moves.
            ObjectAnimator.ofFloat(mHead, "translationY", -mHead.getHeight(), 0).setDuration(500).start();
            Log.v(TAG, "显示");
        } else {
            // Hiding only moves the view up by its own height, and its visibility stays as it was.
            ObjectAnimator.ofFloat(mHead, "translationY", 0, -mHead.getHeight()).setDuration(500).start();
            Log.v(TAG, "隐藏");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是返回键，点击的时候，webview可以返回的话就返回webview的上一个url
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
