/*
 * Deletes one extension string of the adapter's media type from the database when its delete
 * button is tapped. Only when the delete reports success does it remove the string from the
 * adapter's list, reload the scan cache and redraw.
 */
package com.lorririx.localplayer.intl.adapter;

import android.view.View;

import com.lorririx.localplayer.intl.cache.ScanCache;

class RemoveClickListener implements View.OnClickListener {
    final SearchHistoryAdapter owner;
    private final String item;

    RemoveClickListener(SearchHistoryAdapter owner, String item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // If the delete returns false, the row and the cache stay unchanged.
        if (owner.dbHelper.deleteExtension(item, owner.type)) {
            owner.items.remove(item);
            ScanCache.getInstance(v.getContext()).reload();
            owner.notifyDataSetChanged();
        }
    }
}
