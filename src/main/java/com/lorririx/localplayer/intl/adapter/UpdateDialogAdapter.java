/*
 * Shows a list of message strings as single text rows. Inflated rows are reused through a holder
 * kept in each view's tag. A null list counts as zero rows.
 */
package com.lorririx.localplayer.intl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.common.utils.Logger;

import java.util.ArrayList;

public class UpdateDialogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> messages; 

    public UpdateDialogAdapter(Context context, ArrayList<String> items) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list reference, so the rows show that list's contents at the time
        // they are drawn.
        messages = items;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (messages == null) {
            Logger.d("UpdateDialogAdapter", "items is null");
            return null;
        }
        
        String message = messages == null ? null : messages.get(position);
        UpdateItemViewHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            // A new row is inflated without a parent only when no recycled view is offered, and
            // its text view is looked up once here.
            rootView = inflater.inflate(R.layout.contents_item, null);
            holder = new UpdateItemViewHolder();
            holder.messageView = (TextView) rootView.findViewById(R.id.tv_contents);
            rootView.setTag(holder);
        } else {
            holder = (UpdateItemViewHolder) rootView.getTag();
        }

        if (message != null)
            holder.messageView.setText(message);

        return rootView;
    }

}
