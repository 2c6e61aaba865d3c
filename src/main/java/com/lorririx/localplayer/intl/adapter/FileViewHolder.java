/*
 * Caches the child views of an inflated file row so FileListAdapter finds them once per inflated
 * view and reuses them from the view's tag on later binds.
 */
package com.lorririx.localplayer.intl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;

class FileViewHolder {
    ImageView thumbnailIcon;
    ImageView selectIcon;
    TextView nameView;
    TextView infoView;
    private LinearLayout container;
    
    FileViewHolder(View parent) {
        bindViews(parent);
    }

    private void bindViews(View parent) {
        // Every lookup searches inside the given row. The casts need the row layout to declare
        // these ids with these widget types, or a ClassCastException follows.
        thumbnailIcon = (ImageView) parent.findViewById(R.id.iv_thumbnail);
        selectIcon = (ImageView) parent.findViewById(R.id.iv_select);
        nameView = (TextView) parent.findViewById(R.id.tv_name);
        infoView = (TextView) parent.findViewById(R.id.tv_info);
        container = (LinearLayout) parent.findViewById(R.id.ll_container);
    }
}
