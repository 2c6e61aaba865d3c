/*
 * Holds the one message text view for an update dialog row.
 */
package com.lorririx.localplayer.intl.adapter;

import android.widget.TextView;

class UpdateItemViewHolder {
    TextView messageView;
}
