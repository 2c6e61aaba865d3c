/*
 * Caches the child views of an inflated video row so LocalVideoListAdapter looks them up once and
 * reuses them from the view's tag on each later bind.
 */
package com.lorririx.localplayer.intl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;

class LocalVideoViewHolder {
    ImageView thumbnail;
    TextView timeView;
    private RelativeLayout overlayLayout;
    ImageView checkBox;
    TextView titleView;
    TextView infoView;
    private LinearLayout container;

    LocalVideoViewHolder(View parent) {
        bindViews(parent);
    }

    private void bindViews(View parent) {
        // Each view is found by id inside the given row. The casts need the layout to use these
        // widget types. The duration id backs timeView, which the adapter fills with play progress
        // over duration.
        thumbnail = (ImageView) parent.findViewById(R.id.iv_thumbnail);
        timeView = (TextView) parent.findViewById(R.id.tv_duration);
        overlayLayout = (RelativeLayout) parent.findViewById(R.id.rl_time_overlay);
        checkBox = (ImageView) parent.findViewById(R.id.iv_select);
        titleView = (TextView) parent.findViewById(R.id.tv_name);
        infoView = (TextView) parent.findViewById(R.id.tv_info);
        container = (LinearLayout) parent.findViewById(R.id.ll_container);
    }
}
