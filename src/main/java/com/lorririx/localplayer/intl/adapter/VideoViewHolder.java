/*
 * Caches the child views of an inflated video row so VideoListAdapter looks them up once and
 * reuses them from the view's tag on later binds.
 */
package com.lorririx.localplayer.intl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;

class VideoViewHolder {
    ImageView thumbnail;
    TextView timeView;
    private RelativeLayout overlayLayout;
    ImageView checkBox;
    TextView titleView;
    TextView infoView;
    private LinearLayout container;

    VideoViewHolder(View parent) {
        bindViews(parent);
    }

    private void bindViews(View parent) {
        // Each id is searched inside the given row, and the casts need matching widget types in
        // the layout. timeView comes from the duration id and shows play progress over duration.
        thumbnail = (ImageView) parent.findViewById(R.id.iv_thumbnail);
        timeView = (TextView) parent.findViewById(R.id.tv_duration);
        overlayLayout = (RelativeLayout) parent.findViewById(R.id.rl_time_overlay);
        checkBox = (ImageView) parent.findViewById(R.id.iv_select);
        titleView = (TextView) parent.findViewById(R.id.tv_name);
        infoView = (TextView) parent.findViewById(R.id.tv_info);
        container = (LinearLayout) parent.findViewById(R.id.ll_container);
    }
}
