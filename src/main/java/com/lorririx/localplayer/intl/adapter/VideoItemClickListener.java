/*
 * Passes a tap on a video row's checkbox to VideoListAdapter.toggleItem for the item bound when
 * the row was drawn.
 */
package com.lorririx.localplayer.intl.adapter;

import android.view.View;

import com.lorririx.smart.domain.FileListItem;

class VideoItemClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    private final FileListItem item;

    VideoItemClickListener(VideoListAdapter adapter, FileListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleItem(item);
    }
}
