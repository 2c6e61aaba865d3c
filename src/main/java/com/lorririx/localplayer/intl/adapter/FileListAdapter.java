/*
 * Backs a single-choice list of FileListItem rows that shows a type-specific thumbnail, a name and
 * HTML-formatted media info. The one selected row is tracked as an index in selectedPosition, with
 * -1 meaning none. FileItemClickListener, attached to each row's select icon, writes that index
 * and calls the ActionCallback. Callers read the choice with getSelectedItem and reset it with
 * clearSelection.
 */
package com.lorririx.localplayer.intl.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.task.ActionCallback;
import com.lorririx.smart.domain.FileListItem;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    /**
     * Package-visible so FileItemClickListener can report selection changes. It may be null, and
     * the listener checks for that before calling it.
     */
    ActionCallback listener;

    private ArrayList<FileListItem> files;
    /**
     * Index into files of the one selected row, or -1 for none. Both this adapter and
     * FileItemClickListener write it.
     */
    int selectedPosition = -1;

    private Context context;

    public FileListAdapter(Context context, ActionCallback listener) {
        this.listener = listener;
        this.context = context;
    }
    
    /**
     * Keeps the caller's list reference and redraws. selectedPosition is not changed here.
     */
    public void setFiles(ArrayList<FileListItem> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * Yields null when nothing is selected, and otherwise the item at the stored index in the
     * current list.
     */
    public FileListItem getSelectedItem() {
        return selectedPosition == -1 ? null : files.get(selectedPosition);
    }
    
    /**
     * Removes the item at the selected index only when a row is selected. With -1 it does nothing.
     */
    public void removeSelected() {
        if (selectedPosition != -1) {
            files.remove(selectedPosition);
        }
    }
    
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setFiles is called the list is null, and it counts as zero rows.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        // A new row is inflated only when no recycled view is offered. The holder is stored as the
        // view's tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_file_list, null);
            holder = new FileViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        
        FileListItem item = files.get(position);

        applyFileTypeIcons(item.getFileType(), holder);
        
        holder.nameView.setText(item.getName());
        // The media info is parsed as HTML, so markup in it is shown as styled text.
        holder.infoView.setText(Html.fromHtml(item.getMediaInfo()));
        // The bold name follows the item's own selected flag, while the select icon below follows
        // selectedPosition.
        holder.nameView.getPaint().setFakeBoldText(item.isSelected());
        
        holder.selectIcon.setSelected(selectedPosition == position);
        // A fresh listener is set on each bind so that a recycled icon reports the position and
        // item it now shows.
        holder.selectIcon.setOnClickListener(new FileItemClickListener(this, position, item));
        
        return convertView;
    }
    
    /**
     * Chooses the icons by exact type string. History gets the history thumbnail with a radio
     * selector, private gets the private thumbnail with a checkbox, and any other value, null
     * included, gets the default thumbnail with a checkbox.
     */
    private void applyFileTypeIcons(String fileType, FileViewHolder holder) {
        if (TextUtils.equals(fileType, "file_type_history")) {
            holder.thumbnailIcon.setImageResource(R.drawable.storm_player_list_icon_history);
            holder.selectIcon.setImageResource(R.drawable.storm_player_selector_radio);
        } else if (TextUtils.equals(fileType, "file_type_private")) {
            holder.thumbnailIcon.setImageResource(R.drawable.storm_player_list_icon_private);
            holder.selectIcon.setImageResource(R.drawable.storm_player_selector_checkbox);
        } else {
            holder.thumbnailIcon.setImageResource(R.drawable.thumbimg);
            holder.selectIcon.setImageResource(R.drawable.storm_player_selector_checkbox);
        }
    }
    
}
