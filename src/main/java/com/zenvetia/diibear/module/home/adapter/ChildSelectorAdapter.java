/*
 * Supplies a list widget with one text row per child showing the full name. Convert views are
 * reused through a holder kept in the view tag, so each row's name view is looked up only once.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;

import java.util.ArrayList;

public class ChildSelectorAdapter extends BaseAdapter {
    private ArrayList<ChildBean> children;

    public ChildSelectorAdapter(ArrayList<ChildBean> children) {
        this.children = children;
    }

    @Override
    public ChildBean getItem(int i) {
        return children.get(i);
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChildViewHolder vh;
        if (view == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row, which the list widget does itself.
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_children_selector, viewGroup, false);
            vh = new ChildViewHolder();
            vh.nameView = (TextView) view.findViewById(R.id.text_child_name);
            view.setTag(vh);
        } else {
            vh = (ChildViewHolder) view.getTag();
        }

        vh.nameView.setText(getItem(i).getFullname());
        return view;
    }

    static class ChildViewHolder {
        TextView nameView;
    }
}
