package com.lorririx.smart.play.call;

import android.content.Context;

import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.baseplayer.BasePlayerFactory;
import com.lorririx.smart.play.view.StormSurface;

/**
 * Makes the players of one player screen, over the engine's BasePlayerFactory for its surface.
 */
public class BaofengPlayerFactory {
    private final Context context;
    private final BasePlayerFactory basePlayerFactory;

    private BaofengPlayerFactory(Context context, BasePlayerFactory basePlayerFactory) {
        this.context = context;
        this.basePlayerFactory = basePlayerFactory;
    }

    /**
     * Over BasePlayerFactory's one factory per surface; a null surface plays sound only.
     */
    public static BaofengPlayerFactory getInstance(Context context, StormSurface surface) {
        BasePlayerFactory factory = BasePlayerFactory.getInstance(context, surface);
        return factory == null ? null : new BaofengPlayerFactory(context, factory);
    }

    public static String getBasePlayerName(int basePlayerType) {
        switch (basePlayerType) {
        case 1:
            return "系统";
        case 2:
            return "软解";
        case 3:
            return "硬解";
        default:
            return "未知";
        }
    }

    public IBaofengPlayer createBfPlayer(FileListItem item) {
        return new BaofengPlayer(context, basePlayerFactory);
    }

    /**
     * Stops and lets go of this surface's players.
     */
    public void destory() {
        basePlayerFactory.release();
    }
}
