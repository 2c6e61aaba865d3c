/*
 * Lists the main menu entries from two resource arrays read once in the constructor. A string
 * array holds the labels and a typed array holds the icons at the same index. The row count
 * follows the labels, so the icon array must have at least as many entries. A badge view appears
 * on the first row only after setShowFirstBadge(true).
 */
package com.lorririx.localplayer.intl.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorririx.localplayer.intl.R;

public class MenuAdapter extends BaseAdapter {
    private final String[] labels;
    private Context context;
    /**
     * Kept open for the adapter's lifetime so getView can read a drawable by position.
     */
    private final TypedArray icons;

    private boolean showFirstBadge = false;
    
    /**
     * Redraws right away so the first row's badge appears or disappears without a data change.
     */
    public void setShowFirstBadge(boolean showFirstBadge) {
        this.showFirstBadge = showFirstBadge;
        notifyDataSetChanged();
    }

    public MenuAdapter(Context context) {
        this.context = context;

        labels = context.getResources().getStringArray(R.array.main_menu_items);
        icons = context.getResources().obtainTypedArray(R.array.main_menu_item_icons);
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_main_menu, null);
            holder = new MenuViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        
        if (position == labels.length - 1) {
        }
        
        Drawable img = icons.getDrawable(position);
        if (null != img) {
            // A drawable passed to setCompoundDrawables needs bounds set first. Here the bounds
            // are its minimum width and height.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.label.setCompoundDrawables(img, null, null, null);
        }
        
        holder.label.setText(labels[position]);
        
        // Every other row hides the badge explicitly, because a recycled view may still carry a
        // visible one.
        if (position == 0 && showFirstBadge) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        return convertView;
    }
}
