/*
 * Feeds a navigation menu ListView, pairing a text label and an icon resource taken from two
 * parallel arrays at the same index. A row view is inflated only when none is offered for reuse
 * through convertView.
 */
package com.ixrafen.fitasa.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrafen.fitasa.R;

public class NavMenuListAdapter extends BaseAdapter{
    //variables
    private String [] itemsList;
    /**
     * Must have at least as many entries as itemsList. getCount uses itemsList's length, and
     * getView indexes both arrays with the same position.
     */
    private int [] iconsList;
    private Context context;

    //the constructor has the list as parameter
    public NavMenuListAdapter(Context context , String [] itemsList, int [] iconList){
        this.itemsList = itemsList;
        this.iconsList = iconList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return itemsList.length;
    }

    @Override
    public Object getItem(int position) {
        return itemsList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params declared on the root of the item layout
            // are not applied.
            convertView = inflater.inflate(R.layout.nav_menu_item_layout,null);
        }
        ImageView imageview = (ImageView)convertView.findViewById(R.id.NMIL_imgItemImage);
        TextView textView = (TextView)convertView.findViewById(R.id.NMIL_txtItemText);
        imageview.setImageResource(iconsList[position]);
        textView.setText(""+itemsList[position]);
        return convertView;
    }
}
