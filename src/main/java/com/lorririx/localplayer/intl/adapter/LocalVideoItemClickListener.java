/*
 * Passes a tap on a local video row's checkbox to the adapter's toggleItem for the item bound when
 * the row was drawn. The count, callback and redraw therefore stay in the adapter.
 */
package com.lorririx.localplayer.intl.adapter;

import android.view.View;

import com.lorririx.smart.domain.FileListItem;

class LocalVideoItemClickListener implements View.OnClickListener {
    final LocalVideoListAdapter adapter;
    private final FileListItem item;

    LocalVideoItemClickListener(LocalVideoListAdapter adapter, FileListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleItem(item);
    }
}
