/*
 * A ViewFlipper that holds three children in a fixed order: an empty RelativeLayout at index 0,
 * the system-player SurfaceView at index 1 and the soft-player SurfaceView at index 2. The
 * PLAYER_SURFACE_* constants are these child indices. Callers take a surface from a getter, hand
 * it to the player, and then call setDisplaySurface to flip to it, or resetDisplayChild to show
 * the empty child again.
 */
package com.lorririx.smart.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.lorririx.smart.common.utils.Logger;

/**
 * 视频播放 Surface
 *
 */
public class StormSurface extends ViewFlipper {
    private static final String TAG = "StormSurface";
    private SurfaceView softSurface;
    private SurfaceView sysSurface;
    /**
     * These values are child indices, so they must match the order of the addView calls in init.
     */
    public static final int PLAYER_SURFACE_NONE = 0;
    private static final int PLAYER_SURFACE_SYS = 1;
    private static final int PLAYER_SURFACE_SOFT = 2;

    public StormSurface(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public StormSurface(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // 分离窗口时可能抛出 IllegalArgumentException，此时停止翻页
            stopFlipping();
        }
    }

    private void init(Context ctx) {
        // One centred WRAP_CONTENT params object is built and set on all three children.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        //add null view
        RelativeLayout nullView = new RelativeLayout(ctx);
        nullView.setLayoutParams(layoutParams);
        //add sys surface
        sysSurface = new SurfaceView(ctx);
        sysSurface.setLayoutParams(layoutParams);
        //add soft surface
        softSurface = new SurfaceView(ctx);
        softSurface.setLayoutParams(layoutParams);
        // add to ViewFlipper
        this.addView(nullView);
        this.addView(sysSurface);
        this.addView(softSurface);
    }
    
    public SurfaceView getSysSurface() {
        return sysSurface;
    }

    public SurfaceView getSoftSurface() {
        return softSurface;
    }
    
    private void setDisplay(int position) {
        Logger.info(TAG, "setDisplay:" + position);
        this.setDisplayedChild(position);
    }
    
    public void setDisplaySurface(SurfaceView surface) {
        // Any argument that is not sysSurface maps to index 2, including null or an unrelated
        // SurfaceView.
        int newPosition = (surface == sysSurface) ? PLAYER_SURFACE_SYS : PLAYER_SURFACE_SOFT;
        int curPosition = getDisplayedChild();
        // When the target child is already shown, setDisplay and its log line are skipped.
        if (newPosition != curPosition) {
            setDisplay(newPosition);
        }
    }

    public void resetDisplayChild() {
        setDisplay(PLAYER_SURFACE_NONE);
    }
}
