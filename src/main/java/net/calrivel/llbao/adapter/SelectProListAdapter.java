package net.calrivel.llbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.calrivel.llbao.bean.ProBean;

/**
 * Shows line entries (ProBean) in a ListView using the platform simple_list_item_1 row, whose root
 * is a TextView. getView lets ArrayAdapter reuse or inflate the row, then replaces its default
 * toString text with the entry's Name.
 */
public class SelectProListAdapter extends ArrayAdapter<ProBean> {
    public SelectProListAdapter(List<ProBean> pros, Context context) {
        super(context, android.R.layout.simple_list_item_1, pros);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).Name);
        return view;
    }
}
