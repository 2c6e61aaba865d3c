/*
 * Holds the name and delete text views that SearchHistoryAdapter looks up once per inflated row.
 */
package com.lorririx.localplayer.intl.adapter;

import android.widget.TextView;

class HistoryViewHolder {
    TextView nameView;
    TextView deleteView;
}
