/*
 * Handles a tap on a file row's select icon by changing the single-choice selection held in
 * FileListAdapter's package-visible selectedPosition field. It then reports the new position
 * through the adapter's callback and redraws every row. Each instance keeps the row position and
 * item from the getView call that attached it.
 */
package com.lorririx.localplayer.intl.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lorririx.smart.domain.FileListItem;

class FileItemClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    private final int position;
    private final FileListItem item;

    FileItemClickListener(FileListAdapter adapter, int position, FileListItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected row again clears the selection to -1, and tapping any other row
        // moves it there. For example, with 2 selected, tapping 5 gives 5.
        if (adapter.selectedPosition == position) {
            adapter.selectedPosition = -1;
        } else {
            adapter.selectedPosition = position;
        }

        // History entries stay selected when clicked again
        if (TextUtils.equals(this.item.getFileType(), "file_type_history")) {
            adapter.selectedPosition = position;
        }

        if (null != adapter.listener) {
            adapter.listener.onAction(adapter.selectedPosition);
        }
        adapter.notifyDataSetChanged();
    }
}
