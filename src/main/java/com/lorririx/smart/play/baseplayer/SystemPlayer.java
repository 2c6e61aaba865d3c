/*
 * Adapts Android's MediaPlayer to BasePlayer. prepareUrl resets the player, sets the source,
 * attaches the display, registers this object as every listener and prepares asynchronously; the
 * callbacks then drive the flow. onPrepared sizes the surface and either seeks to the start time
 * or reports prepared; if no video size has arrived, a DelayedCallbackThread waits 2000 ms and
 * posts VideoStartRunnable through the handler to report an error. errorOccurred, set by onError
 * or by an out-of-range position, turns most calls into no-ops until reset. setNextUrl readies a
 * second MediaPlayer chained by setNextMediaPlayer, which onCompletion promotes; stop releases
 * both players, on a StopPlayersThread after an error and inline otherwise.
 */
package com.lorririx.smart.play.baseplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.core.BHDServer;
import com.lorririx.smart.play.utils.PlayPathUtils;
import com.lorririx.smart.play.view.StormSurface;
import com.lorririx.smart.utils.MediaAudioInfo;
import com.lorririx.smart.utils.MediaVideoInfo;

import java.io.IOException;
import java.util.HashMap;

/**
 * One instance listens to whichever MediaPlayer is current; callbacks from the queued next player
 * are told apart by object identity, as onPrepared does.
 */
public class SystemPlayer extends BasePlayer implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * URL queued for gapless handoff; setNextUrl stores it even when it returns false, and
     * onCompletion only hands off when it is non-empty and a next player exists.
     */
    private String nextUrl;
    /**
     * Package-private because SystemPlayerSurfaceCallback reads it; null after releaseMediaPlayer
     * or stopAsync until createMediaPlayer runs again.
     */
    MediaPlayer mediaPlayer;
    /**
     * Second player chained to mediaPlayer; only its OnPreparedListener is set until onCompletion
     * promotes it and calls setListeners.
     */
    private MediaPlayer nextMediaPlayer;
    /**
     * Set by MEDIA_INFO_BUFFERING_START; cleared by BUFFERING_END or by isPlaybackRunning finding
     * the player playing.
     */
    private boolean buffering;
    /**
     * Set by the surface callback after an old-SDK surface loss stops playback; resume clears it
     * and sends event 704 once.
     */
    boolean restartPending;
    /**
     * Holds the one pending size check; startTimeoutThread interrupts the previous thread before
     * starting a new one.
     */
    DelayedCallbackThread timeoutThread;
    
    /**
     * True once onVideoSizeChanged accepted a size; onPrepared uses it to choose between applying
     * screen mode at once and waiting for the timeout.
     */
    private boolean videoSizeReceived;
    /**
     * Cached size from onVideoSizeChanged; 0 means unknown, and the getters then query the
     * MediaPlayer.
     */
    private int videoWidth;
    private int videoHeight;
    
    /**
     * While true, getPosition treats a position beyond the reported duration as a playback
     * error.
     */
    private boolean durationCheckEnabled = true;
    /**
     * Sticky failure flag, cleared only by reset; while it is set most public calls return early
     * or report -1 or 0.
     */
    private boolean errorOccurred;
    private int bufferPercent;

    
    public SystemPlayer(Context context, StormSurface surface) {
        super(context, surface);
        this.surfaceCallback = new SystemPlayerSurfaceCallback(this);
        tag = "SystemPlayer";
        Logger.debug("zzz", "SystemPlayer");
        // Handler on the constructing thread's looper; postSizeCheck uses it so the size check
        // runs there and not on the timeout thread.
        handler = new Handler();

        if (surface != null) {
            attachSurface(surface.getSysSurface(), surfaceCallback);
            // Push-buffer type is the surface type MediaPlayer video output needed on early
            // Android versions; later versions ignore setType.
            getSurfaceHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public boolean isPrepared() {
        // The base prepared flag alone is not enough: releaseMediaPlayer nulls the player without
        // clearing it.
        return mediaPlayer != null && super.isPrepared();
    }

    private void createMediaPlayer() {
        // An existing player is reused, so callers reset() it first, since MediaPlayer accepts a
        // new data source only in the idle state.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }
    
    private void stopTimeoutThread() {
        if (timeoutThread != null) {
            // An interrupted DelayedCallbackThread checks its flag before and after sleeping and
            // ends without posting; the field is nulled either way.
            if (timeoutThread.isAlive()) {
                timeoutThread.interrupt();
            }
            timeoutThread = null;
        }
    }
    
    private void startTimeoutThread() {
        stopTimeoutThread();
        timeoutThread = new DelayedCallbackThread(this, 2000);
        timeoutThread.start();
    }
    
    /**
     * Clears per-item state, including the sticky error flag; the MediaPlayer objects,
     * bufferPercent and restartPending are left as they are.
     */
    @Override
    protected final void reset() {
        super.reset();
        nextUrl = null;
        videoWidth = 0;
        videoHeight = 0;
        errorOccurred = false;
        videoSizeReceived = false;
        buffering = false;
        durationCheckEnabled = true;
    }

    /**
     * Resets only the base player state, bypassing this class's reset().
     */
    void resetBase() {
        // Used by the surface callback after its stop, so errorOccurred, nextUrl and the cached
        // video size keep their values.
        super.reset();
    }

    final boolean isOldSdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    /**
     * Does nothing on error or a null player. From API 14, a URI with a User-Agent header is used
     * only when not buffering and a user agent is set; otherwise the plain string overload is
     * used.
     */
    @SuppressLint("NewApi")
    private void setDataSource(MediaPlayer player, String url) throws IOException {
        if (errorOccurred || player == null) {
            return;
        }
        if (isOldSdk()) {
            player.setDataSource(url);
        } else {
            if (isBuffering() == false && !TextUtils.isEmpty(getUserAgent())) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", getUserAgent());
                Uri uri = Uri.parse(url);
                player.setDataSource(getContext(), uri, headers);
            } else {
                player.setDataSource(url);
            }
        }
        // The stream type must be set before prepare, so it follows the data source here and
        // precedes prepareAsync or prepare in the callers.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
    
    /**
     * In BHD server mode no source is set at all; the result only reports whether that server is
     * running. Otherwise it returns false after any failure to set the path.
     */
    @Override
    public synchronized boolean setDataSource(String path) {
        if (callback != null && callback.usesBHDServer()) {
            return BHDServer.getInstance(getContext()).isBHDServerStarted();
        }
        try {
            createMediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
        } catch (Exception ioe) {
            Logger.error(tag, "error: " + ioe.getMessage(), ioe);
            Logger.warn(tag, "not supported:" + path);
            // Puts the player back in the idle state, so a later attempt can set a source again.
            mediaPlayer.reset();
            return false;
        }
        return true;
    }
    
    /**
     * Registers all seven listeners; promotion in onCompletion needs this because setNextUrl
     * registers only the prepared listener on the next player.
     */
    private void setListeners(MediaPlayer player) {
        if (errorOccurred || player == null) {
            return;
        }
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnInfoListener(this);
    }

    /**
     * Listeners are set before prepareAsync so onPrepared cannot be missed; any exception releases
     * the player, so the next call builds a fresh one.
     */
    @Override
    public boolean prepareUrl() {
        if (errorOccurred) {
            return false;
        }
        try {
            createMediaPlayer();
            Logger.debug(tag, "startToPlay mMediaPlayer = " + mediaPlayer);
            mediaPlayer.reset();
            setDataSource(mediaPlayer, getUrl());
            // May return false while the surface does not yet exist; surfaceCreated then sets the
            // display on the player itself.
            attachDisplay();
            setListeners(mediaPlayer);
            // Returns at once; the flow continues in onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(tag, "error: " + e.getMessage(), e);
            releaseMediaPlayer();
            return false;
        }
        return true;
    }
    
    /**
     * Acts only when canStart allows; an exception from start is logged and the base resume still
     * runs.
     */
    @Override
    public void resume() {
        if (errorOccurred) {
            return;
        }
        Logger.debug(tag, "start");
        if (canStart()) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                Logger.error(tag, "Exception when start:" + mediaPlayer);
            }
            if (restartPending) {
                restartPending = false;
                notifyEvent(704, 0);
            }
            Logger.debug(tag, "start End");
            super.resume();
        }
    }

    /**
     * Has a side effect: a playing player with buffering still set clears the flag and sends
     * BUFFERING_END, unless PlayPathUtils says to skip it; models ending in GT-I9000 always get
     * the event.
     */
    @Override
    public boolean isPlaybackRunning() {
        if (errorOccurred || isPrepared() == false) {
            return false;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                if (buffering == true) {
                    buffering = false;
                    if (Build.MODEL.endsWith("GT-I9000")
                            || PlayPathUtils.shouldSkipBufferingEnd(getContext()) == false) {
                        notifyEvent(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                    }
                }
                return true;
            }
        } catch (Exception e1) {
            Logger.error(tag, "Exception when isPlaying:" + mediaPlayer);
        }
        return false;
    }
    
    /**
     * When canSeek refuses the point, onSeekDone runs at once so the prepare or seek flow still
     * completes; a seekTo exception falls through to onVideoReady instead of waiting for
     * onSeekComplete.
     */
    @Override
    public void startSeek(int startPoint) {
        if (errorOccurred) {
            return;
        }
        if (!canSeek(startPoint)) {
            onSeekDone();
            return;
        }
        super.startSeek(startPoint);
        Logger.debug(tag, "seekto " + startPoint);
        try {
            mediaPlayer.seekTo(startPoint);
        } catch (Exception e) {
            Logger.error(tag, "Exception when seekTo:" + mediaPlayer);
            onVideoReady();
        }
    }

    /**
     * Only pauses while isPlaybackRunning is true, and that check can itself send a BUFFERING_END
     * event.
     */
    @Override
    public void pause() {
        if (errorOccurred) {
            return;
        }
        Logger.debug(tag, "pause");
        if (isPlaybackRunning()) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                Logger.error(tag, "Exception when pause:" + mediaPlayer);
            }
            Logger.debug(tag, "pause End");
            super.pause();
        }
    }
    
    /**
     * The base stop runs first; the pending size check is cancelled so it cannot report an error
     * for the stopped item.
     */
    @Override
    public void stop() {
        Logger.debug(tag, "stop " + this);
        super.stop();
        stopTimeoutThread();
        if (mediaPlayer != null || nextMediaPlayer != null) {
            if (errorOccurred) {
                stopAsync();
            } else {
                stopSync();
            }
        }     
        Logger.debug(tag, "stop end" + this);
    }
    
    /**
     * 异步stop MediaPlayer.
     * 将MediaPlayer对象置空，将两个player对象引用传给线程
     */
    public void stopAsync() {
        // With the fields nulled before the thread starts, isPrepared is false at once and the
        // surface callback no longer touches the old players.
        MediaPlayer oldPlayer = mediaPlayer;
        MediaPlayer oldNextPlayer = nextMediaPlayer;
        mediaPlayer = null;
        nextMediaPlayer = null;
        StopPlayersThread thread = new StopPlayersThread(this, oldNextPlayer, oldPlayer);
        thread.start();
    }
    
    /**
     * 同步stop MediaPlayer.
     */
    public void stopSync() {
        // The next player goes first, because releaseNextPlayer unlinks it from the current
        // player, which must still be referenced for that.
        Logger.debug(tag, "stopSync start");
        releaseNextPlayer();
        stopCurrentPlayer();
        Logger.debug(tag, "stopSync end");
    }
    
    /**
     * Ignores null and logs release exceptions; it also runs on StopPlayersThread, so it touches
     * no fields.
     */
    void releasePlayer(MediaPlayer player) {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                Logger.error(tag, "Exception when release:" + player);
            }
        }
    }
    
    /**
     * Ends in releaseMediaPlayer, which detaches the display and nulls mediaPlayer.
     */
    private void stopCurrentPlayer() {
        if (mediaPlayer != null) {
            Logger.debug(tag, "stop mMediaPlayer = " + mediaPlayer);
            if (mediaPlayer != null) {
                // stop() only while playing; releaseMediaPlayer releases the player either way.
                if (mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.stop();
                    } catch (Exception e) {
                        Logger.error(tag, "Exception when stop:" + mediaPlayer);
                    }
                }
            }
            releaseMediaPlayer();
            Logger.debug(tag, "stop mMediaPlayer end");
        }
    }
    
    /**
     * Only the player is dropped; nextUrl keeps its value until reset or onCompletion.
     */
    private void releaseNextPlayer() {
        if (nextMediaPlayer != null) {
            Logger.debug(tag, "stop mMediaPlayerNext = " + nextMediaPlayer);
            // Unlinks it before the release, so the current player does not hand off to a
            // released player at completion.
            setNextPlayer(mediaPlayer, null);
            releasePlayer(nextMediaPlayer);
            nextMediaPlayer = null;
            Logger.debug(tag, "stop mMediaPlayerNext end");
        }
    }

    /**
     * Seeking goes through startSeek; this entry point always returns false.
     */
    @Override
    public boolean seekTo(int msec) {
        return false;
    }

    /**
     * Track, subtitle, looping, speed and bitrate queries below return fixed values and make no
     * MediaPlayer call.
     */
    @Override
    public int getAudioTrackCount() {
        return 0;
    }

    @Override
    public boolean setLooping(int looping) {
        return false;
    }

    @Override
    public int getSubtitleIndex() {
        return 0;
    }

    @Override
    public int addSubtitle(String sub) {
        return -1;
    }

    /**
     * With a queued player and URL, the finished player is released and the next one becomes
     * current; onComplete runs whether or not a handoff happened.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (nextMediaPlayer != null && !TextUtils.isEmpty(nextUrl)) {
            // Releasing the old player also clears the attached-display flag, so the attachDisplay
            // below binds the promoted player.
            stopCurrentPlayer();
            mediaPlayer = nextMediaPlayer;
            setListeners(mediaPlayer);
            attachDisplay();
            setUrl(nextUrl);
            // Start time 0 keeps applyScreenMode and onSeekDone from seeking into the new item.
            setStartTime(0);
            nextUrl = null;
            nextMediaPlayer = null;
            notifyPrepareStart();
        }
        onComplete();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    /**
     * The next player's preparation is ignored. For the current player: with no surface or a known
     * size, screen mode is applied at once; otherwise the flow waits. E.g. size unknown, then
     * 1280x720 arrives after 500 ms: onVideoSizeChanged stops the timeout and applies screen mode.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == nextMediaPlayer) {
            Logger.info(tag, "mMediaPlayerNext onPrepared:" +  mp);
            return;
        }
        Logger.debug(tag, "onPrepared");
        setPrepared(true);
        if (isSurfaceNull()) {
            applyScreenMode();
        } else if (videoSizeReceived) {
            applyScreenMode();
        } else {
            startTimeoutThread();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (errorOccurred == false) {
            onSeekDone();
        }
    }
   
    /**
     * Cancels the timeout first. A size is accepted when there is no surface, even 0x0, or when
     * both sides are positive; with a surface, 0x720 reports error 10101. Before prepare, the size
     * is kept and onPrepared applies it.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.debug(tag, "onVideoSizeChanged:" + width + "," + height);
        stopTimeoutThread();
        if (isSurfaceNull() || (width > 0 && height > 0)) {
            videoSizeReceived = true;
            this.videoWidth = width;
            this.videoHeight = height;
            if (isPrepared()) {
                applyScreenMode();
            }
        } else {
            notifyError(10101);
        }
    }

    /**
     * The flag is set first, so the calls that follow already see the error state.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        errorOccurred = true;
        String errorLog;
        errorLog = "onError what = " + what + ",extra = " + extra + ":";
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            errorLog += "MEDIA_ERROR_SERVER_DIED";
        } else if (what ==  MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            errorLog += "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            // The extra code is decoded only for MEDIA_ERROR_UNKNOWN; other what values log only
            // their name.
            switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                errorLog += "MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorLog += "MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorLog += "MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorLog += "MEDIA_ERROR_TIMED_OUT";
                break;
                default:
                    errorLog += "Media error unkown.";
                    break;
            }
        }
        Logger.error(tag, errorLog);
        notifyError(10100);
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    /**
     * Has a side effect: with duration 60000 and position 60500, it sets the error flag, reports
     * 10100 and returns 0. A duration of 0 or less skips the check.
     */
    @Override
    public int getPosition() {
        if (errorOccurred || !isPrepared()) {
            return -1;
        }
        int result = mediaPlayer.getCurrentPosition();
        if (!durationCheckEnabled) {
            return result;
        }
        int duration = mediaPlayer.getDuration();
        if (duration > 0 && result > duration) {
            errorOccurred = true;
            notifyError(10100);
            return 0;
        }
        return result;
    };

    /**
     * Returns -1 on error or before prepare, otherwise the MediaPlayer's duration in milliseconds.
     */
    @Override
    public int getMaxSeekTime() {
        if (errorOccurred || !isPrepared()) {
            return -1;
        }
        return mediaPlayer.getDuration();
    }

    /**
     * The cached size from onVideoSizeChanged wins; otherwise the player is asked only when
     * prepared and error-free, else 0 is returned.
     */
    @Override
    public int getVideoWidth() {
        if (videoWidth > 0) {
            return videoWidth;
        }
        return isPrepared() && errorOccurred == false ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        if (videoHeight > 0) {
            return videoHeight;
        }
        return isPrepared() && errorOccurred == false ? mediaPlayer.getVideoHeight() : 0;
    }
    
    @Override
    public MediaVideoInfo[] getVideoTracks() {
        // 系统内核不支持视频总数
        return null;
    }

    @Override
    public int selectVideoTrack(int index) {
        return 0;
    }
    
    @Override
    public int getFrameRate() {
        return 0;
    }

    @Override
    public boolean setSpeed(final int speed) {
        return false;
    }
    
    public void setSpeed(double speed) {
    }

    @Override
    public MediaAudioInfo[] getAudioTracks() {
        // 系统内核不支持音轨信息
        return null;
    }

    @Override
    public boolean isStreamOpen(int index) {
        return false;
    }

    @Override
    public boolean selectTrack(int index) {
        return false;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void OpenSubtitleCallback(int type, int buff, int length) {
    }

    @Override
    public boolean selectAudioTrackIndex(int index) {
        return false;
    }

    @Override
    public int getAudioTrackIndex(int type) {
        return -1;
    }

    /**
     * Needs API 16 for setNextMediaPlayer and no error. An empty path only drops the queued player
     * and returns true; any exception releases the half-built next player and returns false.
     */
    @Override
    public boolean setNextUrl(String path) {
        if (errorOccurred || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        // One device brand is excluded from gapless playback.
        if (Build.BRAND.equalsIgnoreCase("onda")) {
            return false;
        }

        // Stored before the prepared check, so the URL is kept even when this call returns false.
        this.nextUrl = path;
        if (!isPrepared()) {
            return false;
        }
        releaseNextPlayer();
        // Any earlier next player has already been released, so an empty path just clears the
        // queue.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        try {
            nextMediaPlayer = new MediaPlayer();
            nextMediaPlayer.reset();
            setDataSource(nextMediaPlayer, path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From API 19 the next player prepares synchronously on the calling thread; older
                // versions prepare asynchronously.
                nextMediaPlayer.prepare();
            } else {
                nextMediaPlayer.prepareAsync();
            }
            // Registered so its completion reaches onPrepared, which recognises it by identity and
            // returns early.
            nextMediaPlayer.setOnPreparedListener(this);
            // Chaining lets MediaPlayer switch to the next player on completion; onCompletion then
            // updates this object's fields.
            setNextPlayer(mediaPlayer, nextMediaPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            releaseNextPlayer();
            return false;
        }
        return true;
    }
    
    @Override
    public void release() {
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void prepareAsync() {
    }

    @Override
    public void setVolume(int level) {
    }

    @Override
    public boolean hasSubtitleTrack(int id) {
        return false;
    }

    @Override
    public boolean selectSubtitleTrack(int id) {
        return false;
    }

    @Override
    public int getSubtitleCount() {
        return 0;
    }
    
    @Override
    public boolean selectSubtitle(String subUrl) {
        return false;
    }

    @Override
    public int getBasePlayerType() {
        return 1;
    }

    /**
     * An error makes this false whatever the base state says.
     */
    @Override
    public boolean isReadyToPlay() {
        return errorOccurred ? false : super.isReadyToPlay();
    }

    @Override
    public String getSubtitleName(int index) {
        return null;
    }
    
    /**
     * Releases the current MediaPlayer.
     * return: false if there was no MediaPlayer to release.
     */
    public boolean releaseMediaPlayer() {
        // The display is detached before release and nulling, since detachDisplay needs a live
        // player and calls on a released MediaPlayer throw.
        if (mediaPlayer == null) {
            return false;
        }
        detachDisplay();
        releasePlayer(mediaPlayer);
        mediaPlayer = null;
        Logger.debug(tag, "released, MediaPlayer = " + mediaPlayer);
        return true;
    }
    
    /**
     * Detaches the display from the current player.
     */
    protected void detachDisplay() {
        // With no player, the attached flag is left unchanged.
        if (isDisplayAttached() && mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
            setDisplayAttached(false);
        }
    }
    
    /**
     * getVideoWidth and getVideoHeight may query the MediaPlayer when no size is cached.
     */
    @Override
    boolean hasVideoSize() {
        return getVideoWidth() != 0 && getVideoHeight() != 0;
    }
    
    @Override
    public boolean isLive() {
        return false;
    }
    
    @Override
    public void setMute(boolean mute) {
    }
     
    @Override
    public String getMediaInfo() {
        return null;
    }

    /**
     * Only the buffering events change state and are forwarded; NOT_SEEKABLE marks the item
     * unseekable, and the rest are only logged. It always returns true.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        String infoLog = "onInfo what = " + what + ",extra = " + extra + ":";
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
            infoLog += "MEDIA_INFO_BAD_INTERLEAVING";
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            infoLog += "MEDIA_INFO_BUFFERING_END";
            buffering = false;
            notifyEvent(MediaPlayer.MEDIA_INFO_BUFFERING_END, extra);
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            infoLog += "MEDIA_INFO_BUFFERING_START";
            buffering = true;
            notifyEvent(MediaPlayer.MEDIA_INFO_BUFFERING_START, extra);
            break;
        case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
            infoLog += "MEDIA_INFO_METADATA_UPDATE";
            break;
        case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
            infoLog += "MEDIA_INFO_NOT_SEEKABLE";
            // startSeek's canSeek check presumably then refuses later seeks.
            setUnseekable(true);
            break;
        case MediaPlayer.MEDIA_INFO_UNKNOWN:
            infoLog += "MEDIA_INFO_UNKNOWN";
            break;
        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
            infoLog += "MEDIA_INFO_VIDEO_TRACK_LAGGING";
            break;
        default:
                infoLog += "Unkown OnInfo";
                break;
        }
        Logger.info(tag, infoLog);
        return true;
    }

    /**
     * Runs on the handler thread 2000 ms after onPrepared; it reports 10102 only if the player is
     * still prepared and no size arrived, so a stop in between suppresses it.
     */
    final void onVideoStartDelayed() {
       if (isPrepared() && !videoSizeReceived) {
           notifyError(10102);
       }
    }

    /**
     * Does nothing below API 16 or with a null player; a null nextPlayer unlinks. It may run on
     * StopPlayersThread and logs any exception.
     */
    @SuppressLint("NewApi")
    void setNextPlayer(MediaPlayer player, MediaPlayer nextPlayer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && player != null) {
            try {
                player.setNextMediaPlayer(nextPlayer);
            } catch (Exception e) {
                Logger.error(tag, "Exception when setNextMediaPlayer:" + mediaPlayer);
            }
        }
    }
    
    /**
     * Called from DelayedCallbackThread; posting moves the check onto the handler's thread.
     */
    public void postSizeCheck() {
        handler.post(new VideoStartRunnable(this));
    }
    
    /**
     * Attaches the display at most once. It needs the surface to exist, which the surfaceCreated flag
     * tracks. Returns true if already attached.
     */
    @Override
    protected boolean attachDisplay() {
        if (isDisplayAttached()) {
            return true;
        }
        if (!isSurfaceCreated()) {
            return false;
        }
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.setDisplay(getSurfaceHolder());
        setDisplayAttached(true);
        return true;
    }
    
    /**
     * E.g. startTime 30000: startSeek(30000) runs, onSeekComplete leads to onSeekDone, and that
     * sends notifyPrepared. With startTime 0, prepared is reported at once.
     */
    protected void applyScreenMode() {
        setSurfaceSize(getVideoWidth(), getVideoHeight());
        if (getStartTime() > 0) {
            startSeek(getStartTime());
        } else {
            notifyPrepared();
        }
    }
    
    /**
     * Tells the initial start-time seek (prepared not yet reported) apart from later seeks, which
     * end in onVideoReady.
     */
    protected void onSeekDone() {
        Logger.debug(tag, "onPlayerSeekToComplete");
        if (getStartTime() > 0 && !isPreparedNotified()) {
            notifyPrepared();
        } else {
            onVideoReady();
        }
    }
    
    /**
     * On old SDKs with a surface, playback waits until surfaceCreated, which calls startPlaying
     * itself.
     */
    @Override
    protected void startPlayback() {
        if (isSurfaceNull() || !isOldSdk() || isSurfaceCreated()) {
            startPlaying();
        }
    }
}
