/*
 * Wraps one BasePlayer at a time for the screen's BaofengPlayerListener. play and switchBasePlayer
 * pick the base player type, fall back to the system player when soft decoding can't run, register
 * this object as the base player's PlayerListener and start playback. Because choosePlayerType
 * asks the listener, setBaofengPlayerListener must come before play or a soft type is never
 * chosen. Commands and queries go to the current base player and answer 0, false or null when
 * there is none; subtitle calls reach only a SoftPlayer. Base player events come back through the
 * PlayerListener methods, which track buffering and forward each event with this wrapper in the
 * player's place.
 */
package com.lorririx.smart.play.call;

import android.content.Context;

import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.core.PlayerCore;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.baseplayer.BasePlayer;
import com.lorririx.smart.play.baseplayer.BasePlayerFactory;
import com.lorririx.smart.play.baseplayer.PlayerListener;
import com.lorririx.smart.play.baseplayer.SoftPlayer;

/**
 * Drives one base player for the screen and passes its events on. The base player type comes from
 * the decode setting (0 auto and 1 system: type 1, 2 soft: type 2); the soft player is taken only
 * when its libraries are loaded, else the system player plays and info 803 tells so. A base
 * player's duration is its getMaxSeekTime.
 */
class BaofengPlayer implements IBaofengPlayer, PlayerListener {
    private static final String TAG = "BaofengPlayer";
    private final Context context;
    private final BasePlayerFactory factory;
    /**
     * May be null; every forward checks it, and choosePlayerType needs it for any soft type.
     */
    private BaofengPlayerListener listener;
    /**
     * Current base player, set by play and replaced by a successful switchBasePlayer.
     */
    private BasePlayer basePlayer;
    /**
     * Path of the last item played; reused by switchBasePlayer and returned by getPlayUrl, null
     * before the first play.
     */
    private String url;
    /**
     * Set by stop and cleared by a play that created a player; switchBasePlayer leaves it, so
     * after stop then switch isAlive stays false.
     */
    private boolean stopped;
    /**
     * Driven by info codes in onInfo and reset whenever a new base player is set up.
     */
    private boolean buffering;

    BaofengPlayer(Context context, BasePlayerFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    @Override
    public void setBaofengPlayerListener(BaofengPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean play(FileListItem item, int startPosition) {
        url = item.getPath(context);
        // Decode mode 2 requests the soft player (type 2); modes 0, 1 and any other value request
        // the system player (type 1).
        int requested = OrientationHelper.getInstance(context).getDecodeMode() == 2 ? 2 : 1;
        int type = choosePlayerType(requested);
        basePlayer = factory.createPlayer(type);
        if (basePlayer == null) {
            return false;
        }
        stopped = false;
        buffering = false;
        basePlayer.setListener(this);
        // Info 803 carries the requested type when fallback changed it, before playback starts.
        // Example: mode 2 without the codec library gives requested 2 and type 1, so 803 goes out
        // with extra 2.
        if (type != requested) {
            onInfo(basePlayer, 803, Integer.valueOf(requested));
        }
        // Returns the base player's play result; startPosition passes through unchanged.
        return basePlayer.play(url, null, startPosition);
    }

    /**
     * The soft types need the codec library and the native player libraries; without them the
     * system player (1) plays.
     */
    private int choosePlayerType(int type) {
        // Type 1 needs nothing native; any other type, such as 3, needs both checks below.
        if (type == 1) {
            return type;
        }
        // Without a listener the codec library can't be confirmed, so a soft type falls back to 1.
        if (listener != null && listener.isCodecLibraryInstalled() && SoftPlayer.isLibraryLoaded(context)) {
            return type;
        }
        Logger.warn(TAG, "soft player unavailable, playing with the system player");
        return 1;
    }

    @Override
    public boolean switchBasePlayer(int type) {
        if (basePlayer == null) {
            return false;
        }
        // Read from the old player before switchPlayer so the new one resumes there; -1 or 0
        // restarts from 0.
        int position = basePlayer.getPosition();
        int chosen = choosePlayerType(type);
        if (chosen != type) {
            // The 803 notice goes out naming the old player, before the switch, with the requested
            // type as extra.
            onInfo(basePlayer, 803, Integer.valueOf(type));
        }
        // On a null result the old player stays current and false is returned.
        BasePlayer next = factory.switchPlayer(basePlayer, chosen);
        if (next == null) {
            return false;
        }
        basePlayer = next;
        buffering = false;
        basePlayer.setListener(this);
        return basePlayer.play(url, null, position > 0 ? position : 0);
    }

    @Override
    public void start() {
        if (basePlayer != null) {
            basePlayer.resume();
        }
    }

    @Override
    public void pause() {
        if (basePlayer != null) {
            basePlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (basePlayer != null) {
            basePlayer.stop();
        }
        // stopped is set and onPlayerStop fires even when there is no base player.
        stopped = true;
        if (listener != null) {
            listener.onPlayerStop();
        }
    }

    @Override
    public void seekTo(int position) {
        if (basePlayer != null) {
            // The result arrives later through onReady, forwarded as onSeekToComplete.
            basePlayer.startSeek(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return basePlayer != null && basePlayer.isPlaybackRunning();
    }

    @Override
    public boolean isAlive() {
        // True from a play that created a player until stop.
        return basePlayer != null && !stopped;
    }

    @Override
    public int getCurrentPosition() {
        return basePlayer == null ? 0 : basePlayer.getPosition();
    }

    @Override
    public int getDuration() {
        return basePlayer == null ? 0 : basePlayer.getMaxSeekTime();
    }

    @Override
    public int getVideoWidth() {
        return basePlayer == null ? 0 : basePlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return basePlayer == null ? 0 : basePlayer.getVideoHeight();
    }

    @Override
    public int getScreenMode() {
        return basePlayer == null ? 0 : basePlayer.getScreenMode();
    }

    @Override
    public boolean setScreenMode(int mode) {
        return basePlayer != null && basePlayer.setScreenMode(mode);
    }

    @Override
    public int getBasePlayerType() {
        return basePlayer == null ? 0 : basePlayer.getBasePlayerType();
    }

    private SoftPlayer softPlayer() {
        // Null unless the current base player is a SoftPlayer, so the subtitle methods below do
        // nothing on other players.
        return basePlayer instanceof SoftPlayer ? (SoftPlayer) basePlayer : null;
    }

    @Override
    public boolean hasSubTitle() {
        return softPlayer() != null && softPlayer().hasSubTitle();
    }

    @Override
    public String readSubInfo() {
        return softPlayer() == null ? null : softPlayer().readSubInfo();
    }

    @Override
    public void seekToSub(int position) {
        if (softPlayer() != null) {
            softPlayer().seekToSub(position);
        }
    }

    @Override
    public void disableSub() {
        if (softPlayer() != null) {
            softPlayer().disableSub();
        }
    }

    @Override
    public void setSubTitle(boolean on) {
        if (softPlayer() != null) {
            softPlayer().setSubTitle(on);
        }
    }

    @Override
    public void setSubTitleType(int type) {
        // These settings are PlayerCore's static state, read by SoftPlayer when it shows or reads
        // subtitles.
        PlayerCore.setSubTitleType(type);
    }

    @Override
    public int getSubTitleType() {
        return PlayerCore.getSubTitleType();
    }

    @Override
    public void setSubTitleIndex(int index) {
        PlayerCore.setSubTitleIndex(index);
    }

    @Override
    public void setSubTitleFilePath(String path) {
        PlayerCore.setSubTitleFilePath(path);
    }

    @Override
    public int getSubTitlePlugList(int row) {
        return PlayerCore.getSubTitlePlugList(row);
    }

    // Engine -> screen

    @Override
    public boolean canPlay() {
        // Without a listener automatic starts are allowed.
        return listener == null || listener.canStart();
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public void onPrepared(BasePlayer player) {
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(BasePlayer player) {
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    @Override
    public void onError(BasePlayer player, int what) {
        if (listener != null) {
            listener.onError(this, what);
        }
    }

    @Override
    public void onReady(BasePlayer player) {
        if (listener != null) {
            listener.onSeekToComplete(this);
        }
    }

    @Override
    public void onInfo(BasePlayer player, int what, Object extra) {
        // 701, 703 and 711 start buffering, 702, 704 and 712 end it, and other codes leave the
        // flag; every code is forwarded either way. Example: 701 then 702 leaves isBuffering
        // false.
        if (what == 701 || what == 703 || what == 711) {
            buffering = true;
        } else if (what == 702 || what == 704 || what == 712) {
            buffering = false;
        }
        if (listener != null) {
            listener.onInfo(this, what, extra);
        }
    }

    @Override
    public String getPlayUrl() {
        // Null until the first play.
        return url;
    }
}
