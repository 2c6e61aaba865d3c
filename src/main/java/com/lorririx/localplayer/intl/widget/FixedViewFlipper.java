package com.lorririx.localplayer.intl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that survives being detached: some systems throw IllegalArgumentException from
 * ViewFlipper.onDetachedFromWindow when its receiver is already gone.
 */
public class FixedViewFlipper extends ViewFlipper {

    public FixedViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }
}
