package com.zenvetia.diibear.module.daily.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.diibear.R;

import java.util.List;

/**
 * Spinner adapter whose items are string resource ids; each row shows that string. It holds the
 * caller's list, so labels added to it later show once the spinner redraws.
 */
public class DropDownAdapter extends BaseAdapter {
    private List<Integer> labels;

    /**
     * Every entry must be a string resource id. The list is kept, not copied.
     */
    public DropDownAdapter(List<Integer> labels) {
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Integer getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their view, and the label is set on every call. The Integer is
        // unboxed into setText(int), so a null entry throws.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_activity_type_item)).setText(getItem(position));
        return convertView;
    }
}
