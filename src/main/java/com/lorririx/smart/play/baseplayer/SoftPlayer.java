/*
 * Plays a url on the native engine from PlayerCore. prepareUrl initialises the engine at most once
 * until release, registers a PlayerHost that posts engine callbacks to this object's handler, then
 * opens and prepares the url. onNativeEvent turns the engine's numbered events into prepared,
 * completion, seek, error, info and buffering notices. A start time above zero makes preparation
 * seek first and hold back the prepared notice until that seek completes. The initialized flag
 * gates the engine calls, so queries answer -1, 0 or null until the engine is up, and positions
 * and sizes also until prepared.
 */
package com.lorririx.smart.play.baseplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.core.PlayerCore;
import com.lorririx.smart.play.view.StormSurface;
import com.lorririx.smart.utils.MediaAudioInfo;
import com.lorririx.smart.utils.MediaVideoInfo;

/**
 * Player over the native engine (PlayerCore). Play mode 0 decodes in the engine and draws on the
 * soft surface; play mode 1 lets the engine decode through CodecEngine (MediaCodec). Without the
 * native libraries it reports them missing and calls no native method.
 */
public class SoftPlayer extends BasePlayer {
    /** Event numbers of C2JNotifyEvent, handled in onNativeEvent. */
    private static final int EVENT_PREPARED = 1;
    private static final int EVENT_COMPLETION = 2;
    private static final int EVENT_SEEK_COMPLETE = 3;
    private static final int EVENT_ERROR = 4;
    private static final int EVENT_INFO = 5;
    private static final int EVENT_BUFFERING = 6;
    /**
     * Length passed to ReadSub on each subtitle read in readSubInfo.
     */
    private static final int SUB_BUFFER_LENGTH = 1024;

    /**
     * Engine obtained from PlayerCore.getInstance in the constructor; every native call of this
     * class goes through it.
     */
    PlayerCore playerEngine;
    /**
     * Set by replay while an engine seek is outstanding; cleared by EVENT_SEEK_COMPLETE and by
     * stop.
     */
    boolean isSeeking;
    /**
     * Size handed to AttachSurface; nothing in this class writes these package-visible fields, so
     * they stay 0 unless other package code sets them.
     */
    int surfaceWidth;
    int surfaceHeight;
    /**
     * The queued ResetRunnable, if any; PlayerHost.C2JResetPlayer queues a new one only while this
     * is null, and stop clears it so a later reset request can queue again.
     */
    ResetRunnable pendingReset;
    /**
     * 0 means soft decoding and any other value means system decoding; it also picks
     * getBasePlayerType.
     */
    private int playMode;
    /**
     * True from a successful playerInit plus regListener in prepareUrl until release; most engine
     * calls check it first.
     */
    private boolean initialized;
    private boolean surfaceAttached;
    private boolean subtitleOn;
    /**
     * Target of the latest startSeek, reused by replay.
     */
    private int seekPosition;
    /**
     * Last percent reported by EVENT_BUFFERING.
     */
    private int bufferPercent;

    /**
     * new Handler() binds to the constructing thread's looper, so every engine callback posted by
     * PlayerHost runs there; with a null surface neither surface callback is registered.
     */
    public SoftPlayer(Context context, StormSurface surface) {
        super(context, surface);
        tag = "SoftPlayer";
        handler = new Handler();
        playerEngine = PlayerCore.getInstance(context);
        if (surface != null) {
            attachSurface(surface.getSoftSurface(), new SoftPlayerSurfaceCallback(this));
            getSurfaceHolder().addCallback(new CodecSurfaceCallback(this));
        }
    }

    /**
     * Whether the native player libraries are loaded; logs when they are not.
     */
    public static boolean isLibraryLoaded(Context context) {
        boolean loaded = PlayerCore.getInstance(context).loadLibrarySuccess();
        if (!loaded) {
            Logger.warn("SoftPlayer", "native player libraries are not loaded");
        }
        return loaded;
    }

    /**
     * Mode 0 soft decoding, 1 system decoding through CodecEngine. A change takes effect at the
     * next engine init.
     */
    public void setPlayMode(int mode) {
        // Changing mode on an initialised engine releases it, so the next prepareUrl runs
        // playerInit again with the new decoder type; setting the same mode again only sets the
        // decoder type again.
        if (initialized && mode != playMode) {
            release();
        }
        playMode = mode;
        // Any mode other than 0 selects the system decoder type.
        playerEngine.setDecoderType(mode == 0 ? PlayerCore.SOFTPLAYER_DECODERTYPE_SOFT
                : PlayerCore.SOFTPLAYER_DECODERTYPE_SYS);
    }

    @Override
    public void setPhysicalSize(double size) {
        playerEngine.setPhysicalScreenSize(size);
    }

    boolean isInitialized() {
        return initialized;
    }

    /**
     * Inits the engine once (decoder type, listener, codec surface), then opens and prepares the
     * url; the engine answers with EVENT_PREPARED or EVENT_ERROR.
     */
    @Override
    protected boolean prepareUrl() {
        // Fails before any native call when the libraries are missing.
        if (!isLibraryLoaded(getContext())) {
            return false;
        }
        // Init runs once until release; later prepares reuse the engine and only open and prepare
        // the new url.
        if (!initialized) {
            if (!playerEngine.playerInit()) {
                return false;
            }
            // The codec surface is the holder's surface when there is a holder, otherwise null.
            Surface surface = getSurfaceHolder() == null ? null : getSurfaceHolder().getSurface();
            // A nonzero result means registration failed; PlayerDone undoes playerInit,
            // initialized stays false and the next prepareUrl retries the whole init.
            if (playerEngine.regListener(new PlayerHost(this), surface) != 0) {
                playerEngine.PlayerDone();
                return false;
            }
            initialized = true;
        }
        // A failed open returns false but leaves the engine initialised.
        if (playerEngine.OpenURL(getUrl(), "{}") != 0) {
            Logger.error(tag, "OpenURL failed: " + getUrl());
            return false;
        }
        // The attach result is not checked, so preparation goes on without a surface.
        attachDisplay();
        // Only says whether Prepare was accepted; readiness itself arrives later as EVENT_PREPARED
        // or EVENT_ERROR.
        return playerEngine.Prepare(getUrl(), "{}") == 0;
    }

    @Override
    protected void startPlayback() {
        startPlaying();
    }

    /**
     * Attaches the soft surface to the engine once it exists and the engine is up.
     */
    @Override
    protected boolean attachDisplay() {
        // Repeat calls return early; onSurfaceDestroyed and release clear the flag so the next
        // call attaches again.
        if (surfaceAttached) {
            return true;
        }
        if (!initialized || !isSurfaceCreated()) {
            return false;
        }
        // Uses the recorded surfaceWidth and surfaceHeight, which are 0 unless set.
        surfaceAttached = playerEngine.AttachSurface(this, getSurfaceHolder().getSurface(),
                surfaceWidth, surfaceHeight);
        return surfaceAttached;
    }

    /**
     * Re-attaches at the current recorded size; the result does not change surfaceAttached.
     */
    void onSurfaceSizeChanged() {
        playerEngine.AttachSurface(this, getSurfaceHolder().getSurface(), surfaceWidth, surfaceHeight);
    }

    /**
     * Detaches only a surface attached to a live engine, but clears the flag either way.
     */
    void onSurfaceDestroyed() {
        if (initialized && surfaceAttached) {
            playerEngine.DetachSurface();
        }
        surfaceAttached = false;
    }

    @Override
    boolean hasVideoSize() {
        // Both sizes read 0 until initialised and prepared, so this is false before
        // EVENT_PREPARED.
        return getVideoWidth() != 0 && getVideoHeight() != 0;
    }

    /**
     * The engine's events, moved to the handler thread by ArgsForwardRunnable.
     */
    void onNativeEvent(int what, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        Logger.debug(tag, "onNativeEvent " + what + "," + arg1 + "," + arg2);
        switch (what) {
        // With a start time, prepared is marked now but the notice waits for the seek. Example:
        // start time 5000 seeks to 5000, and EVENT_SEEK_COMPLETE then sends the prepared notice.
        case EVENT_PREPARED:
            setPrepared(true);
            if (getStartTime() > 0) {
                startSeek(getStartTime());
            } else {
                notifyPrepared();
            }
            break;
        case EVENT_COMPLETION:
            onComplete();
            break;
        // Only the seek following a prepare with a start time sends the prepared notice; any other
        // completed seek, or one after the notice went out, goes to onVideoReady.
        case EVENT_SEEK_COMPLETE:
            isSeeking = false;
            if (getStartTime() > 0 && !isPreparedNotified()) {
                notifyPrepared();
            } else {
                onVideoReady();
            }
            break;
        case EVENT_ERROR:
            // arg1 carries the error code; arg2 is used only by EVENT_INFO and the remaining args
            // by no case.
            notifyError(arg1);
            break;
        case EVENT_INFO:
            notifyEvent(arg1, arg2);
            break;
        case EVENT_BUFFERING:
            // Stored so getBufferPercent can answer between events.
            bufferPercent = arg1;
            notifyBufferingUpdate(arg1);
            break;
        default:
            break;
        }
    }

    @Override
    public void resume() {
        // Nothing runs unless canStart allows it; the engine's Play comes before the base-class
        // resume.
        if (canStart()) {
            playerEngine.Play();
            super.resume();
        }
    }

    @Override
    public void pause() {
        // Pauses only while isPlaybackRunning, so a pause before prepare or after stop does
        // nothing.
        if (isPlaybackRunning()) {
            playerEngine.Pause();
            super.pause();
        }
    }

    @Override
    public void stop() {
        // Clearing pendingReset lets PlayerHost queue a fresh reset later; the engine is stopped
        // only if initialised, and clearing prepared makes position and size queries fall back to
        // -1 and 0.
        super.stop();
        pendingReset = null;
        isSeeking = false;
        if (initialized) {
            playerEngine.Stop();
        }
        setPrepared(false);
    }

    /**
     * Opens the current url again at the current position.
     */
    void resetPlayer() {
        // Position is read before stop, because after stop getPosition returns -1. Example: at
        // 42000 the url plays again from 42000, while -1 or 0 restarts from 0.
        int position = getPosition();
        stop();
        play(getUrl(), null, position > 0 ? position : 0);
    }

    /**
     * Seeking while paused: starts the engine again, then seeks.
     */
    void replay() {
        // Seeks to seekPosition from the last startSeek; isSeeking stays true until
        // EVENT_SEEK_COMPLETE.
        playerEngine.Play();
        isSeeking = true;
        playerEngine.SeekTo(seekPosition);
    }

    @Override
    public void startSeek(int startPoint) {
        // A point canSeek rejects skips the engine and goes straight to onVideoReady.
        if (!canSeek(startPoint)) {
            onVideoReady();
            return;
        }
        super.startSeek(startPoint);
        seekPosition = startPoint;
        // The engine seek is posted to the handler in a SeekRunnable instead of running inline.
        handler.post(new SeekRunnable(this, startPoint));
    }

    @Override
    public boolean seekTo(int seekTime) {
        // Always true; the outcome arrives later as EVENT_SEEK_COMPLETE, or at once as
        // onVideoReady when refused.
        startSeek(seekTime);
        return true;
    }

    @Override
    public boolean isPlaybackRunning() {
        // Needs initialised, prepared and the engine reporting playing.
        return initialized && isPrepared() && playerEngine.IsPlaying();
    }

    @Override
    public int getPosition() {
        // -1 before init or prepare; getCurrentPosition and getDuration reuse this and
        // getMaxSeekTime.
        return initialized && isPrepared() ? playerEngine.GetCurrentPosition() : -1;
    }

    @Override
    public int getMaxSeekTime() {
        return initialized && isPrepared() ? playerEngine.GetDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return getPosition();
    }

    @Override
    public int getDuration() {
        return getMaxSeekTime();
    }

    @Override
    public int getVideoWidth() {
        return initialized && isPrepared() ? playerEngine.GetVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return initialized && isPrepared() ? playerEngine.GetVideoHeight() : 0;
    }

    @Override
    public int getBasePlayerType() {
        // Mode 0 gives 2, any other mode 3, the type numbers
        // BaofengPlayerFactory.getBasePlayerName knows.
        return playMode == 0 ? 2 : 3;
    }

    @Override
    public void release() {
        // The surface is detached before PlayerDone; once uninitialised a second release does
        // nothing and the next prepareUrl initialises again.
        if (initialized) {
            onSurfaceDestroyed();
            playerEngine.PlayerDone();
            initialized = false;
        }
    }

    @Override
    public boolean setDataSource(String url) {
        // Opens the url on an initialised engine without preparing it; false when not initialised.
        return initialized && playerEngine.OpenURL(url, "{}") == 0;
    }

    @Override
    public boolean isStreamOpen(int streamId) {
        return initialized && playerEngine.HasStream(streamId);
    }

    @Override
    public MediaVideoInfo[] getVideoTracks() {
        return initialized ? playerEngine.GetMediaVideoInfo() : null;
    }

    @Override
    public MediaAudioInfo[] getAudioTracks() {
        return initialized ? playerEngine.GetMediaAudioInfo() : null;
    }

    @Override
    public String getMediaInfo() {
        return initialized ? playerEngine.GetMediaDetailInfo() : null;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * The engine has opened the subtitles: their list goes to the listener as info 1023.
     */
    @Override
    public void OpenSubtitleCallback(int type, int size, int offset) {
        // The arguments are unused; the engine's GetSubInfo string is the message.
        notifyMessage(1023, playerEngine.GetSubInfo());
    }

    @Override
    public boolean selectSubtitleTrack(int subtitleTrack) {
        // Type 0 and the index go into PlayerCore's static settings even without an engine, but
        // the result is only initialized.
        PlayerCore.setSubTitleType(0);
        PlayerCore.setSubTitleIndex(subtitleTrack);
        setSubTitle(true);
        return initialized;
    }

    @Override
    public boolean selectSubtitle(String subtitle) {
        // True only when OpenPlugSub returns 0; without an engine addSubtitle gives -1 and this
        // gives false.
        return addSubtitle(subtitle) == 0;
    }

    @Override
    public int addSubtitle(String sSubtitleUrl) {
        return initialized ? playerEngine.OpenPlugSub(sSubtitleUrl) : -1;
    }

    @Override
    public int getSubtitleIndex() {
        return PlayerCore.getSubTitleIndex();
    }

    public boolean hasSubTitle() {
        // The stored on flag counts only while the engine is initialised.
        return initialized && subtitleOn;
    }

    /**
     * The subtitle text at the current position, or null.
     */
    public String readSubInfo() {
        if (!hasSubTitle()) {
            return null;
        }
        // Reads up to SUB_BUFFER_LENGTH for PlayerCore's current subtitle index at the current
        // position.
        return playerEngine.ReadSub(PlayerCore.getSubTitleIndex(), getPosition(), SUB_BUFFER_LENGTH);
    }

    public void seekToSub(int position) {
        if (initialized) {
            playerEngine.SeekToSub(position);
        }
    }

    public void disableSub() {
        if (initialized) {
            // Passes 1 as first argument, where setSubTitle passes 0 for an embedded track.
            playerEngine.DisableSub(1, PlayerCore.getSubTitleIndex());
        }
    }

    /**
     * Shows (or hides) the subtitle chosen in PlayerCore: a file for type 1, an embedded track
     * for type 0.
     */
    public void setSubTitle(boolean on) {
        // The flag is kept even without an engine, so hasSubTitle turns true once initialised;
        // turning off only clears the flag and calls no engine method.
        subtitleOn = on;
        if (!on || !initialized) {
            return;
        }
        // Any type other than 1 is treated as an embedded track.
        if (PlayerCore.getSubTitleType() == 1) {
            playerEngine.OpenPlugSub(PlayerCore.getSubTitleFilePath());
        } else {
            playerEngine.DisableSub(0, PlayerCore.getSubTitleIndex());
        }
    }

    /**
     * From here the overrides do nothing or return fixed values, so callers get null, false, 0 or
     * -1 for these features on this player.
     */
    @Override
    public String getSubtitleName(int index) {
        return null;
    }

    @Override
    public boolean hasSubtitleTrack(int subtitleTrack) {
        return false;
    }

    @Override
    public boolean setLooping(int looping) {
        return false;
    }

    @Override
    public void prepareAsync() {
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    @Override
    public int getAudioTrackIndex(int index) {
        return -1;
    }

    @Override
    public int selectVideoTrack(int videoTrack) {
        return 0;
    }

    @Override
    public boolean setNextUrl(String url) {
        return false;
    }

    @Override
    public boolean selectAudioTrackIndex(int audioTrackIndex) {
        return false;
    }

    @Override
    public boolean setSpeed(int speed) {
        return false;
    }

    @Override
    public int getFrameRate() {
        return 0;
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public boolean selectTrack(int track) {
        return false;
    }
}
