/*
 * Caches a menu row's label and badge so MenuAdapter finds them once per inflated view.
 */
package com.lorririx.localplayer.intl.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;

class MenuViewHolder {
    TextView label;
    View badge;
    
    MenuViewHolder(View parent) {
        bindViews(parent);
    }

    private void bindViews(View parent) {
        label = (TextView) parent.findViewById(R.id.tv_label);
        // The badge is kept as a plain View because the adapter only changes its visibility.
        badge = parent.findViewById(R.id.v_badge);
    }
}
