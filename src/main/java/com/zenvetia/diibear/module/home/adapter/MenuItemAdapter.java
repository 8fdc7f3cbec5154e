/*
 * Adapts a list of strings to a list widget, one text row per string. Each row's text view is kept
 * in a holder stored as the view tag, so reused rows skip the lookup.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.diibear.R;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private Context context;

    public MenuItemAdapter(Context context,ArrayList<String> items){
        this.items = items;
        this.context = context;
    }

    /**
     * Indexes outside 0 to getCount() - 1 throw from the backing list; getView relies on the
     * widget asking only for valid positions.
     */
    @Override
    public String getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuItemViewHolder mh;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
            mh = new MenuItemViewHolder();
            mh.nameView = (TextView) view.findViewById(R.id.t_menu_item_name);
            view.setTag(mh);
        }else{
            mh = (MenuItemViewHolder) view.getTag();
        }
        String item = getItem(i);
        mh.nameView.setText(item);
        return view;
    }

    class MenuItemViewHolder{
        TextView nameView;

    }
}
