/*
 * Shows video rows with a thumbnail, title, play progress over duration, and size with resolution,
 * and supports multi-select. Each item's own selected flag marks it, and selectedCount tracks how
 * many flags are set. toggleItem, toggleSelectAll, clearSelection and removeSelected change flags
 * and the counter together, and allSelected and noneSelected read only the counter. toggleItem and
 * clearSelection call the ActionCallback with 0 after each change.
 */
package com.lorririx.localplayer.intl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.util.SizeFormatter;
import com.lorririx.localplayer.intl.task.ActionCallback;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private List<FileListItem> items;

    /**
     * Number of items with the selected flag set. Only this adapter's methods keep it matched to
     * the flags.
     */
    private int selectedCount = 0;
    private Context context;
    private ActionCallback listener;
    private final DisplayImageOptions displayOptions;

    public VideoListAdapter(Context context, ActionCallback listener) {
        this.context = context;
        this.listener = listener;
        // The same placeholder drawable is used while loading, for an empty URI and on failure.
        // Decoded images stay in memory cache.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shortcut_play).
                showImageForEmptyUri(R.drawable.shortcut_play)
                .showImageOnFail(R.drawable.shortcut_play)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Stores the caller's list and redraws without recounting the selection.
     */
    public void setItems(List<FileListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    public boolean hasNoItems() {
        return items == null || items.size() == 0;
    }

    public List<FileListItem> getItems() {
        return items;
    }
    
    public int getSelectedCount() {
        return selectedCount;
    }
    
    /**
     * If the counter equals the size, every flag is cleared and the count becomes 0. Otherwise
     * every flag is set and the count becomes the size. For example, 0 of 3 selected leads to 3 of
     * 3. The list must not be null.
     */
    public void toggleSelectAll() {
        boolean isAllSelected = allSelected();
        
        for (FileListItem item : items) {
            item.setSelected(!isAllSelected);
        }
        
        selectedCount = isAllSelected ? 0 : items.size();
        notifyDataSetChanged();
    }

    /**
     * Reads only the counter. With an empty list and a count of 0 this reports true.
     */
    private boolean allSelected() {
        return selectedCount == items.size();
    }
    
    public boolean noneSelected() {
        return selectedCount == 0;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_video_list, null);
            holder = new VideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        
        FileListItem item = items.get(position);
        holder.titleView.setText(item.getName());
        holder.timeView.setText(buildTimeText(item));
        ImageLoader.getInstance().displayImage(
                "file://" + item.getThumbnail(),
                holder.thumbnail,
                displayOptions);
        holder.infoView.setText(buildSizeText(item));
        
        // The checkbox follows the item's own flag, which keeps recycled rows correct. The new
        // listener binds the tap to this item.
        holder.checkBox.setSelected(item.isSelected());
        holder.checkBox.setOnClickListener(new VideoItemClickListener(this, item));
        
        return convertView;
    }

    /**
     * The counter changes from the flag before the flip: a selected item gives -1 and an
     * unselected one gives +1. Because the callback runs before the flip, the count it can read is
     * already new while the item's flag is still old.
     */
    public void toggleItem(FileListItem item) {
        if (item.isSelected()) {
            selectedCount--;
        } else {
            selectedCount++;
        }
        
        if (listener != null) {
            listener.onAction(0);
        }
        
        item.setSelected(!item.isSelected());
        notifyDataSetChanged();
    }
    
    /**
     * Resets every flag and the count to 0, then calls the callback and redraws, even when the
     * list is null or empty.
     */
    public void clearSelection() {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
        }
        
        selectedCount = 0;
        if (listener != null) {
            listener.onAction(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the formatted size, adding two spaces and the resolution only when the resolution is
     * non-empty.
     */
    private String buildSizeText(FileListItem item) {
        String fileSize = SizeFormatter.formatSize(item.getFileSize());
        String r = item.getResolution();
        if (!TextUtils.isEmpty(r)) {
            fileSize = fileSize + "  " + r;
        }

        return fileSize;
    }

    /**
     * Shows the finished string for a finished item. Otherwise it shows the formatted play time
     * when that is positive, or the once-played string when it is not. It then appends " / " and
     * the formatted duration.
     */
    private String buildTimeText(FileListItem item) {
        String playTime = item.isFinish() ? context.getString(R.string.finished)
                : (item.getPlayTime() > 0 ? StringUtils.getStringTime(item
                        .getPlayTime()) : context.getString(R.string.once_played));
        String duration = StringUtils.getStringTime(item.getDuration());
        return playTime + " / " + duration;
    }
    
    public void removeSelected() {
        // The iterator's remove allows deletion during the walk. Afterwards no selected item
        // remains, so the count is set to 0.
        for (Iterator<FileListItem> itr = items.iterator(); itr.hasNext();) {
            if(itr.next().isSelected()) {
                itr.remove();
            }
        }
        selectedCount = 0;
        notifyDataSetChanged();
    }
    
    /**
     * Returns the earliest item in list order with its flag set, or null when none is set.
     */
    public FileListItem getFirstSelected() {
        for (FileListItem item : items) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }
}
