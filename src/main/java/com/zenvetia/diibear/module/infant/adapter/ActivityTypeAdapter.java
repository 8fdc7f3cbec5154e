/*
 * Supplies list views for activity types held as string resource ids, showing each one as a single
 * line of text. getView inflates a row only when no recycled view is given, and keeps the row's
 * holder under the tag_holder key so reused rows skip findViewById.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;

import java.util.ArrayList;

public class ActivityTypeAdapter extends BaseAdapter {
    private ArrayList<Integer> items;

    public ActivityTypeAdapter(ArrayList<Integer> items) {
        this.items = items;
    }

    @Override
    public Integer getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem would throw on it, so callers depend on this count.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ActivityTypeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_activity_type, parent, false);
            holder = new ActivityTypeHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_activity_type_item);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ActivityTypeHolder) convertView.getTag(R.id.tag_holder);
        }
       // The item is a resource id, which setText resolves as a string resource.
       int title = getItem(position);
       // The daily report entry shows a configurable title instead of the string resource
       if (title ==R.string.string_daily_report){
           holder.titleView.setText(GlobalState.lastError);
       }else{
       holder.titleView.setText(title);
       }
        return convertView;
    }

    static class ActivityTypeHolder {
        TextView titleView;
    }
}
