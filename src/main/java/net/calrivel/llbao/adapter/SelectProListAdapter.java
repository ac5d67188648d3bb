package net.calrivel.llbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.calrivel.llbao.R;
import net.calrivel.llbao.bean.ProBean;

/**
 * 线路列表
 */
public class SelectProListAdapter extends BaseAdapter {
    private final List<ProBean> mPros;
    private final LayoutInflater mInflater;

    public SelectProListAdapter(List<ProBean> pros, Context context) {
        mPros = pros;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPros.size();
    }

    @Override
    public ProBean getItem(int position) {
        return mPros.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mPros.get(position).Id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.item_select_pro, parent, false));
        view.setText(mPros.get(position).Name);
        return view;
    }
}
