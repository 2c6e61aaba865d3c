/*
 * Lists the extension strings of one media type and gives each row a delete button. The exception
 * is strings in the built-in list from FileTypeConfig, whose button is hidden. A type of "v" takes
 * the video extensions and "a" takes the audio ones. Any other type gives an empty built-in list,
 * so every row can be deleted. Deletion runs in RemoveClickListener, which reads the
 * package-visible dbHelper, items and type fields.
 */
package com.lorririx.localplayer.intl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.db.FileTypeConfig;
import com.lorririx.smart.scan.db.LocalVideoDao;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The next three package-visible fields are read by RemoveClickListener when it deletes a row.
     */
    LocalVideoDao dbHelper;
    private ArrayList<String> hiddenItems;
    ArrayList<String> items;
    String type;
    
    /**
     * Replaces the list that rows are drawn from and that RemoveClickListener removes strings
     * from.
     */
    public void updateItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    public SearchHistoryAdapter(Context context, ArrayList<String> items, String type) {
        inflater = LayoutInflater.from(context);
        dbHelper = LocalVideoDao.getInstance(context);
        this.type = type;
        this.items = items;
        FileTypeConfig fileTypeConfig = new FileTypeConfig(context);
        // Starts empty so that an unrecognised type hides no delete button.
        String[] extensions = new String[0];
        if ("v".equals(type)) {
            extensions = fileTypeConfig.videoExtensions;
        } else if ("a".equals(type)) {
            extensions = fileTypeConfig.audioExtensions;
        }
        // Built-in entries cannot be deleted, so their delete button is hidden
        hiddenItems = new ArrayList<String>();
        // Copies the built-in entries into a list so getView can test membership with contains.
        for (int i = 0; i < extensions.length; i++) {
            hiddenItems.add(extensions[i]);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The string is read before the row is bound because both the text and the delete check
        // use it.
        final String item = items.get(position);
        HistoryViewHolder holder;
        View rootView = convertView;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_list_item, null);
            holder = new HistoryViewHolder();
            holder.nameView = (TextView) rootView.findViewById(R.id.tv_search_name);
            holder.deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
            rootView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) rootView.getTag();
        }

        holder.nameView.setText(item);
        
        // contains compares with String.equals, so only an exact, case-sensitive match hides the
        // button.
        if (hiddenItems.contains(item)) {
            holder.deleteView.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because rows are recycled. The listener is
            // replaced so it deletes this row's string.
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new RemoveClickListener(this, item));
        }
        
        return rootView;
    }

}
