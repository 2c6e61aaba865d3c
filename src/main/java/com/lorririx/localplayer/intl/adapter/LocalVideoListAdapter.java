/*
 * Shows local video rows with a thumbnail, title, play progress over duration, and size with
 * resolution. It also keeps a multi-select state. Each FileListItem carries its own selected flag,
 * and selectedCount holds how many flags are set. The methods here that change flags also update
 * the counter, and allSelected and noneSelected rely on that. toggleItem and clearSelection report
 * each change through the ActionCallback with the argument 0. Thumbnails are loaded through the
 * global ImageLoader instance.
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

public class LocalVideoListAdapter extends BaseAdapter {
    private List<FileListItem> items;

    /**
     * Number of items whose selected flag is set. Only the methods in this adapter keep it in step
     * with the flags.
     */
    private int selectedCount = 0;
    private Context context;
    private ActionCallback listener;
    private final DisplayImageOptions displayOptions;

    public LocalVideoListAdapter(Context context, ActionCallback listener) {
        this.context = context;
        this.listener = listener;
        // One placeholder drawable covers the loading, empty-URI and failed states, and decoded
        // images are cached in memory.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shortcut_play).
                showImageForEmptyUri(R.drawable.shortcut_play)
                .showImageOnFail(R.drawable.shortcut_play)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Keeps the caller's list reference and redraws. The counter is left as it was.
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
     * If the counter says every item is selected, this clears every flag. Otherwise it sets every
     * flag. For example, 2 of 5 selected leads to all 5 selected and a count of 5. The list must
     * not be null.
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
     * Compares the counter against the list size and never reads the flags. An empty list with
     * count 0 therefore counts as all selected.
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
        LocalVideoViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_video_list, null);
            holder = new LocalVideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LocalVideoViewHolder) convertView.getTag();
        }
        
        FileListItem item = items.get(position);
        holder.titleView.setText(item.getName());
        holder.timeView.setText(buildTimeText(item));
        ImageLoader.getInstance().displayImage(
                "file://" + item.getThumbnail(),
                holder.thumbnail,
                displayOptions);
        holder.infoView.setText(buildSizeText(item));
        
        // The checkbox state is drawn from the item's flag, so a recycled row shows the current
        // item's state.
        holder.checkBox.setSelected(item.isSelected());
        holder.checkBox.setOnClickListener(new LocalVideoItemClickListener(this, item));
        
        return convertView;
    }

    /**
     * The counter is adjusted from the old flag before it is flipped: a selected item gives -1 and
     * an unselected one gives +1. The callback runs before the flip, so getSelectedCount already
     * holds the new count while that item's flag still holds the old value.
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
     * Clears every flag and sets the count to 0. It calls the callback and redraws even when the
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
     * Starts from the formatted file size. A non-empty resolution is added after two spaces, and a
     * null or empty resolution leaves the size alone.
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
     * The left part is the finished string for a finished item. Otherwise it is the formatted play
     * time when that is above 0, or the once-played string when it is not. The formatted duration
     * follows after " / ".
     */
    private String buildTimeText(FileListItem item) {
        String playTime = item.isFinish() ? context.getString(R.string.finished)
                : (item.getPlayTime() > 0 ? StringUtils.getStringTime(item
                        .getPlayTime()) : context.getString(R.string.once_played));
        String duration = StringUtils.getStringTime(item.getDuration());
        return playTime + " / " + duration;
    }
    
    public void removeSelected() {
        // Deleting through the iterator lets the loop remove items while it walks the list without
        // a ConcurrentModificationException. The count then goes to 0 because no selected item is
        // left.
        for (Iterator<FileListItem> itr = items.iterator(); itr.hasNext();) {
            if(itr.next().isSelected()) {
                itr.remove();
            }
        }
        selectedCount = 0;
        notifyDataSetChanged();
    }
    
    /**
     * Walks the list in order and returns the first item whose flag is set, or null if none is.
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
