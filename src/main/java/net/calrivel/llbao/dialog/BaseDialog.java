/*
 * Base for the app's dialogs. The platform DialogFragment calls onCreateView and then
 * onViewCreated; this class maps those to onInitView, which builds and returns the view, and
 * onCreated, which wires listeners once getView() is available. Subclasses set mActivity and
 * mSucceed themselves, and mActivity must be set before showToast is used.
 */
package net.calrivel.llbao.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

/**
 * 对话框基类：子类创建视图，视图建好后初始化
 */
public abstract class BaseDialog extends DialogFragment {
    protected Activity mActivity;
    protected Succeed mSucceed;

    public interface Succeed {
        void onSucceed(Object obj);
    }

    abstract View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    abstract void onCreated(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is added, which is why
        // this runs before the view is built and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return onInitView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCreated(savedInstanceState);
    }

    public void showToast(String content) {
        Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
    }
}
