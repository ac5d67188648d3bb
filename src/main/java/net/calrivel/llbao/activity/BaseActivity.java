/*
 * Base activity that keeps the activity itself as a Context field and offers a toast helper that
 * reuses one Toast.
 */
package net.calrivel.llbao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public class BaseActivity extends Activity {
    protected Context mContext;
    public static SoftReference<Activity> activitySRF = null;
    private Toast mToast ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * The first call creates the Toast; later calls change its text and show it again, so rapid
     * calls replace the message instead of queueing new toasts.
     */
    public void showToast( String content) {
        if (mToast == null)
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        mToast.setText(content);
        mToast.show();
    }


}
