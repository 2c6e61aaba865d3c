/*
 * Base player screen that ties a surface, a control view and a subclass-supplied player to the
 * fragment lifecycle. onResume registers for battery broadcasts, starts the progress timer and
 * resumes playback, and onPause undoes all three. Player callbacks (prepare, info, seek complete,
 * stop) drive the control view and the keep-screen-on window flag, while the seek bar and control
 * buttons call back into pause, start, seek, screen mode and decoder switching. A static slot
 * holds the latest instance: creating a new one saves the previous one's progress and finishes its
 * activity. Subclasses supply saveProgress, refreshUi and onCompletion, and assign player.
 */
package com.lorririx.smart.playsdk.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lorririx.smart.common.fragment.BaseFragment;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.call.BaofengPlayerFactory;
import com.lorririx.smart.play.call.BaofengPlayerListener;
import com.lorririx.smart.play.call.IBaofengPlayer;
import com.lorririx.smart.play.view.StormSurface;
import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.g.ControlBarMode;
import com.lorririx.smart.playsdk.g.VideoPlayerController;
import com.lorririx.smart.playsdk.listener.PlayerListener;
import com.lorririx.smart.playsdk.ui.PlayerControls;
import com.lorririx.smart.playsdk.ui.ScreenUtils;
import com.lorririx.smart.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

public abstract class VideoPlayerFragment extends BaseFragment implements
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
        SeekBar.OnSeekBarChangeListener, BaofengPlayerListener, PlayerControls {

    protected VideoPlayerController controlView;

    /**
     * Never given a live object in this class; subclasses assign it, while play and releasePlayer
     * clear it, so most methods check for null first.
     */
    protected IBaofengPlayer player;

    private StormSurface surface;

    protected OrientationHelper settings;
    /**
     * True from onPause until the next onResume; canStart refuses to start while it is set.
     */
    private boolean paused;
    protected String tag = "VideoPlayerFragment";

    protected BaofengPlayerFactory playerFactory;

    /**
     * Resume offset read from the playTime argument; onPrepared zeroes it so the resume toast
     * appears only once.
     */
    protected int startPosition;

    public static boolean debugMode = false;
    protected SimpleDateFormat timeFormat;
    private BatteryReceiver batteryReceiver;
    /**
     * Latest level from BatteryReceiver; it stays 100 until the first broadcast arrives.
     */
    protected int batteryLevel = 100;
    /**
     * Set when the player reports through info 1015 or 1016 that it can't seek.
     */
    protected boolean seekBlocked;
    /**
     * True between a buffering-start info code and a buffering-end one.
     */
    public boolean buffering = false;
    /**
     * Set when the user pauses through togglePlayPause; while set, canStart refuses and a
     * buffering end shows the play icon.
     */
    protected boolean manualPaused = false;
    protected boolean seekable = false;
    protected boolean resumeOnStart = true;
    protected boolean startBlocked = false;
    protected boolean uiLocked = false;
    protected PopupWindow popupWindow = null;
    protected boolean fullscreenEnabled = false;
    protected boolean stoppedByUser = false;
    protected boolean finishing = false;
    /**
     * First battery level seen; onPlayerTypeChanged resets it to the current level.
     */
    protected int initialBattery;

    /**
     * Last position sampled while the player was playing; play and isPlayerReady reset it to 0.
     */
    protected int playbackPosition;
    protected PlayerListener playerCallback;
    protected int playerType;
    protected Handler handler;
    protected long resumeTime;

    /** 进度更新的计时器 **/
    private ProgressTimerTask progressTimer;
    private Timer progressTimerThread;
    /**
     * Counts timer ticks so that refreshProgressUi does its work only on every fifth one.
     */
    private int refreshCounter = 0;
    protected String sourceUrl= "";
    /**
     * Most recently created instance; registerLastFragment finishes the previous holder and
     * unregisterFragment clears the slot.
     */
    private static VideoPlayerFragment lastFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so any earlier instance is saved and finished before this one sets up.
        registerLastFragment();
        // Created in onCreate on the main thread, so progress messages are handled there.
        handler = new PlayerHandler(this);
        settings = OrientationHelper.getInstance(this.getActivity());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        batteryReceiver = new BatteryReceiver(this);
        Logger.d("zzz", "VideoPlayerFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化view
        View mainView = inflater.inflate(R.layout.bf_videoplayer, container, false);
        controlView = new VideoPlayerController(getActivity(), mainView, this);
        surface = (StormSurface) mainView.findViewById(R.id.videoplayer_bfsurface);
        playerFactory = BaofengPlayerFactory.getInstance(getActivity(), surface);
        controlView.setListener(this);
        controlView.setSeekBarListener(this);
        //获取播放时间
        startPosition=getArguments().getInt("playTime");
        refreshUi();
        return mainView;
    }

    @Override
    public void onResume() {
        paused = false;
        // Battery changes are a sticky broadcast, so registering delivers the current level at
        // once.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onResume();
        resumeTime = System.currentTimeMillis();
        // On the first resume the subclass may not have created a player yet; onPrepared starts
        // the timer in that case.
        if (player != null) {
            startProgressTimer(handler);
        }
        // Does nothing unless the player is alive.
        startPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // unregisterReceiver throws if the receiver isn't registered, so that failure is
        // swallowed.
        try {
            getActivity().unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
        stopProgressTimer();
        pausePlayback();
    }

    @Override
    public void onDestroyView() {
        controlView.resetState();
        releaseView(getView());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress messages and pending ScreenModeTask posts, so none reach a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        unregisterFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenMode();
    }

    private void postScreenMode(int mode, int delay) {
        if (player != null && handler != null) {
            handler.postDelayed(new ScreenModeTask(this,mode), delay);
        }
    }

    /**
     * Applies the current screen mode again, as after a rotation or info 704. On one device brand
     * below ICE_CREAM_SANDWICH the change is deferred: from mode 4 it steps to 2 after 1000 ms and
     * back to 4 after 2000 ms; from any other mode it applies that mode again after 1000 ms.
     */
    protected void updateScreenMode() {
        if (player != null) {
            if ("OPPO".equals(Build.BRAND) && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                int cur = player.getScreenMode();
                if (cur == 4) {
                    postScreenMode(2, 1000);
                    postScreenMode(4, 2000);
                } else {
                    postScreenMode(-1, 1000);
                }
            } else {
                player.setScreenMode(player.getScreenMode());
            }
        }
    }

    /**
     * Called before the activity finishes whenever progress must be kept.
     */
    protected abstract void saveProgress();

    /**
     * Redraws the subclass's UI; it is called from onCreateView, onPrepared and onSeekToComplete.
     */
    protected abstract void refreshUi();

    /**
     * Makes ready for a new video before the subclass creates its player: the previous video's
     * player is stopped, and the user's pause and the buffering state of that video are dropped.
     */
    protected boolean play(FileListItem item, int startPosition) {
        if (player != null) {
            player.stop();
            // Cleared so that callbacks checking for null ignore the old video until the new
            // player is assigned.
            player = null;
        }
        this.startPosition = startPosition;
        manualPaused = false;
        buffering = false;
        playbackPosition = 0;
        return true;
    }

    @Override
    public abstract void onCompletion(IBaofengPlayer player);

    /**
     * Reports only whether this fragment holds a player, and clears the sampled position as a side
     * effect.
     */
    public boolean isPlayerReady(Object player, int playerType) {
        playbackPosition = 0;
        return this.player != null;
    }

    public VideoPlayerController getControlView() {
        return this.controlView;
    }

    /**
     * Always returns false. Unless the screen is locked it pauses, saves progress and finishes the
     * activity. While locked it does nothing.
     */
    public boolean handleBack() {
        if (getActivity() == null) {
            return false;
        } else if (!controlView.isLocked()) {
            pausePlayback();
            finishPlayer(true);
        }
        return false;
    }

    /**
     * Order matters: saveProgress runs while the player still exists, then the player and factory
     * are released before the activity finishes. Does nothing once the fragment is detached.
     */
    public void finishPlayer(boolean saveProgress) {
        if (getActivity() != null) {
            if (saveProgress) {
                saveProgress();
            }
            releasePlayer();
            getActivity().finish();
        }
    }

    /**
     * Always starts over: the old task and its Timer are cancelled first, so the null check below
     * always passes. The first tick comes after 1000 ms and then one every 200 ms; because
     * refreshProgressUi acts on every fifth tick, the UI updates about once a second.
     */
    protected synchronized void startProgressTimer(Handler handler) {
        stopProgressTimer();
        if (progressTimer == null) {
            progressTimer = new ProgressTimerTask(this, handler, 120);
            progressTimerThread = new Timer();
            progressTimerThread.schedule(progressTimer, 1000, 200);
        }
    }

    protected synchronized void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            // Ends the timer's thread too; a restart makes a new one.
            if (progressTimerThread != null) {
                progressTimerThread.cancel();
                progressTimerThread = null;
            }
            // Zero makes the first tick after a restart refresh at once.
            refreshCounter = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(IBaofengPlayer player) {
        // Callbacks can arrive after the fragment is detached, when the window and views are no
        // longer available.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Logger.i(tag, "whb onPrepared FLAG_KEEP_SCREEN_ON");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Zeroed so the resume toast shows only on the first prepare of a resumed video.
        if (startPosition>0) {
            startPosition=0;
            Toast.makeText(getActivity(), R.string.play_from_memery, Toast.LENGTH_LONG).show();
        }
        controlView.onVideoStop();
        controlView.showPauseIcon();
        refreshUi();
        controlView.showControlBar(ControlBarMode.Normal);
        controlView.updateProgress(player.getCurrentPosition(), player.getDuration());
        player.start();
        // Covers the case where onResume ran before any player existed.
        if (progressTimer == null) {
            startProgressTimer(handler);
        }
    }

    public boolean isLocked() {
        return getControlView().isLocked();
    }

    @Override
    public void onInfo(IBaofengPlayer player, int what, Object extra) {
        Logger.d(tag, "onInfo what = " + what + " extra = " + extra + " " + this);
        if (getActivity() == null) {
            return;
        }
        if (this.player == null || !isAdded()) {
            return;
        }
        switch (what) {
            // Buffering-start codes show the loading state, lock the controls and keep the screen
            // on.
            case 701: // 缓冲前状态
            case 703:
            case 711:
                controlView.onVideoStart();
                this.buffering = true;
                controlView.showPauseIcon();
                getControlView().setControlsEnabled(false);
                Logger.i(tag, "whb onInfo FLAG_KEEP_SCREEN_ON");
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            // Buffering-end codes re-enable the controls; if the user had paused, the play icon is
            // restored instead of the pause icon.
            case 702:
            case 704:
            case 712:
                this.buffering = false;
                controlView.onVideoStop();
                controlView.hideLoading();
                getControlView().setControlsEnabled(true);
                if (manualPaused) { // 暂停操作由手动过程引起
                    setPlayingState(false);
                }
                if (what == 704) {
                    updateScreenMode();
                }
                break;
            // 803 carries the new base player type as an Integer.
            case 803:
                onPlayerTypeChanged(extra);
                break;
            case 901:
                manualPaused = false;
                break;
            // 1015 and 1016 both turn seeking off in the control view and set seekBlocked; only
            // the toast text differs.
            case 1015:
                Toast.makeText(getActivity(), "该素材不能进行seek操作", Toast.LENGTH_SHORT).show();
                seekBlocked = true;
                getControlView().setSeekEnabled(false);
                break;
            case 1016:
                Toast.makeText(getActivity(), "该素材暂时不能进行seek操作", Toast.LENGTH_SHORT).show();
                seekBlocked = true;
                getControlView().setSeekEnabled(false);
                break;
            // 1021 carries an Integer: nonzero shows the playing state and zero shows the play
            // icon.
            case 1021:
                handlePlayerInfo(extra);
                break;
        }
        return;
    }

    /**
     * Returns true only when extra is an Integer that differs from the player's current base type.
     * In that case it resets playerType, takes the current battery level as the new baseline and
     * calls the onPlayerReset hook.
     */
    protected boolean onPlayerTypeChanged(Object extra) {
        if (player != null && extra instanceof Integer) {
            int newPlayerType = (Integer) extra;
            if (player.getBasePlayerType() != newPlayerType) {
                playerType = 0;
                initialBattery = batteryLevel;
                onPlayerReset();
                return true;
            }
        }
        return false;
    }

    protected void onPlayerReset() {
    }

    @Override
    public void onSeekToComplete(IBaofengPlayer player) {
        Logger.d(tag, "onSeekToComplete");
        // Resumes play and re-enables the controls that onStopTrackingTouch disabled, then passes
        // the position the seek landed on to seekToSub.
        if (getActivity() != null && isAdded()) {
            startPlayback();
            controlView.hideLoading();
            controlView.setControlsEnabled(true);
            int curPosition = player.getCurrentPosition();
            controlView.updateProgress(curPosition, player.getDuration());
            refreshUi();
            player.seekToSub(curPosition);
        }
    }

    @Override
    public boolean onSwitchPlayer(IBaofengPlayer player, Object info, int playerType) {
        // Resets playerType and refuses every switch request by returning false.
        this.playerType = 0;
        return false;
    }

    @Override
    public void onBackClicked() {
        handleBack();
    }

    /**
     * Cycles the screen mode: 0 or 1 go to 2, 2 goes to 4, 4 goes to 3, and 3 goes to 1. The
     * message is set only when setScreenMode reports success, so a failed switch or any other mode
     * passes null text, while the control view still shows the mode the player actually holds.
     */
    @Override
    public void onScreenModeClicked() {
        if (player != null) {
            String message = null;
            switch (player.getScreenMode()) {
                case 0:
                case 1:
                    if (player.setScreenMode(2)) {
                        message = ScreenUtils.getScreenModeText(getActivity(), 2);
                    }
                    break;
                case 2:
                    if (player.setScreenMode(4)) {
                        message = ScreenUtils.getScreenModeText(getActivity(), 4);
                    }
                    break;
                case 3:
                    if (player.setScreenMode(1)) {
                        message = ScreenUtils.getScreenModeText(getActivity(), 1);
                    }
                    break;
                case 4:
                    if (player.setScreenMode(3)) {
                        message = ScreenUtils.getScreenModeText(getActivity(), 3);
                    }
                    break;
            }
            controlView.setScreenMode(player.getScreenMode(), message);
            controlView.scheduleHideScreenMode();
        }

    }

    @Override
    public void onPlayPauseClicked() {
        togglePlayPause();

    }

    public void pausePlayback() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Logger.i(tag, "whb pause FLAG_KEEP_SCREEN_OFF");
        // Cleared even when no live player exists, so the screen is allowed to sleep.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isPlayerAlive()) {
            player.pause();
            resumeOnStart = seekable;
        }
    }

    public boolean startPlayback() {
        // Returns false without touching the window when the fragment is detached or the player
        // isn't alive.
        if (getActivity() == null || !isAdded() || !isPlayerAlive()) {
            return false;
        }
        Logger.i(tag, "whb start FLAG_KEEP_SCREEN_ON");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        player.start();
        return true;
    }

    protected void onPlayRequested() {
    }

    public boolean isPlayerAlive() {
        return player == null ? false : player.isAlive();
    }

    @Override
    public void onCenterPlayClicked() {
        // A manual pause is undone by toggling; otherwise the subclass decides what a play request
        // means.
        if (manualPaused) {
            togglePlayPause();
        } else {
            onPlayRequested();
        }
    }

    /**
     * 释放当前播放器
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player = null;
        }
        // Also destroys the factory built in onCreateView and drops both references, so a second
        // call does nothing.
        if (playerFactory != null) {
            playerFactory.destory();
            playerFactory = null;
        }
    }

    protected void refreshProgressUi() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (controlView != null && player != null) {
            // Example: a tick with counter 0 refreshes and sets it to 1, the next four ticks raise
            // it from 1 to 5, and the tick after that sees 5 and refreshes again, giving one
            // refresh per five ticks.
            if (refreshCounter % 5 != 0) {
                refreshCounter++;
                return;
            } else {
                refreshCounter = 1;
            }
            // 显示字幕只需要持续更新就可以了
            if (player.hasSubTitle()) {
                controlView.showSubtitle(player.readSubInfo());
            }
            int position = player.getCurrentPosition();
            Logger.d("shz", "onRefreshPlayerUI curPos = " + position);
            int duration = player.getDuration();
            // The bar is left alone while the control view reports a seek in progress.
            if (!controlView.isSeeking()) {
                controlView.updateProgress(position, duration);
            }
            controlView.updateNetworkSpeed();
            // Only a playing player's position is stored, so a paused player doesn't overwrite it.
            if (player.isPlaying()) {
                playbackPosition = position;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        controlView.onStartSeek();
        controlView.cancelHideControls();
        // Stopped so timer refreshes don't fight the drag; onStopTrackingTouch restarts it.
        stopProgressTimer();
        Logger.d(tag, "onStartTrackingTouch");
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // Shows the thumb's value as time text during the drag; the seek itself waits until
        // release.
        String displayTime = StringUtils.getStringTime(arg1);
        controlView.setSeekPosText(displayTime);
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        if (player != null) {
            controlView.hideLoading();
            controlView.scheduleHideControls();
            int position = arg0.getProgress();
            seekToPosition(position);
            startProgressTimer(handler);
            Logger.d(tag, "onStopTrackingTouch");
            // Controls stay disabled until onSeekToComplete or a buffering-end code enables them
            // again.
            getControlView().setControlsEnabled(false);
        }
    }

    protected void togglePlayPause() {
        if (player != null) {
            // Cleared first so that only a pause from this path sets it; a start leaves it false.
            manualPaused = false;
            if (player.isPlaying()) {
                manualPaused = true;
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public boolean isPlaying() {
        return seekable;
    }

    @Override
    public void onSoftDecodeClicked() {
        Logger.d("zzz", "VideoPlayerFragment onClickSoftDecodeBtn");
        // Asks for base player type 2 unless the control view already reports that mode; the log
        // line runs only when the switch is refused.
        if (null != this.player && 2 != controlView.getDecodeMode()
                && !this.player.switchBasePlayer(2)) {
            Logger.d("zzz", "VideoPlayerFragment onClickSoftDecodeBtn TYPE_SOFT");
        }
    }

    @Override
    public void onSysDecodeClicked() {
        Logger.d("zzz", "VideoPlayerFragment onClickSysDecodeBtn");
        // Asks for base player type 1 unless that mode is already shown; it logs only when the
        // switch is refused.
        if (null != this.player && 1 != controlView.getDecodeMode()
                && !this.player.switchBasePlayer(1)) {
            Logger.d("zzz", "VideoPlayerFragment onClickSoftDecodeBtn TYPE_SYS");
        }
    }

    @Override
    public void onAutoDecodeClicked() {
        Logger.i(tag, "----onClickAutoDecodeBtn");
        // Same request as onSysDecodeClicked: base player type 1.
        if (null != this.player && 1 != controlView.getDecodeMode()
                && !this.player.switchBasePlayer(1)) {
            Logger.d(tag, "-----VideoPlayerFragment onClickAutoDecodeBtn TYPE_SYS");
        }
    }

    @Override
    public void seekTo(int position) {
        Logger.d(tag, "onSeekToGuesture pos = " + position);
        seekToPosition(position);
    }

    private void handlePlayerInfo(Object extra) {
        if (extra instanceof Integer) {
            int result = (Integer) extra;
            setPlayingState(result != 0);
        }
    }

    /**
     * true shows the pause icon, enables the controls and fires onPlaybackStarted; false shows the
     * play icon and passes manualPaused to the control view.
     */
    private void setPlayingState(boolean isPlaying) {
        if (isPlaying) {
            controlView.showPauseIcon();
            getControlView().setControlsEnabled(true);
            onPlaybackStarted();
        } else {
            controlView.showPlayIcon(manualPaused);
        }
    }

    protected void onPlaybackStarted() {
    }

    protected void seekToPosition(int position) {
        if (player != null) {
            int duration = player.getDuration();
            // Clamps the target to one second before the end. Example: with duration 60000, a
            // position of 59500 becomes 59000, while 30000 passes through unchanged.
            int seekPosition = position > duration - 1000 ? duration - 1000 : position;
            controlView.setCenterPlayVisible(false);
            player.seekTo(seekPosition);
        }
    }

    @Override
    public boolean isCodecLibraryInstalled() {
        return true;
    }

    /**
     * Answers true only when the user hasn't paused, the fragment isn't paused and startBlocked is
     * false; a manual pause also shows the play icon again.
     */
    @Override
    public boolean canStart() {
        boolean result=false;
        if (this.manualPaused) {
            this.controlView.showPlayIcon(true);
            Logger.d(this.tag, "cannotStart:isManualClickPause is true");
        } else {
            if (this.paused) {
                Logger.d(this.tag, "cannotStart:VideoPlayerFragment is onpause");
            } else {
                if (!this.startBlocked) {
                    result=true;
                    Logger.d(this.tag, "canStart = true" );
                }
                
            }
            return result;
        }
        return false;
    }

    protected void setFinishing(boolean isFinished) {
        finishing = isFinished;
    }

    public void setPlayerCallback(PlayerListener callback) {
        this.playerCallback = callback;
    }
    private boolean playCompleted = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("zzz","VideoPlayerFragment>>>>>>> onActivityResult");
        // The result code is ignored; only request 200 with extras is handled, and only while a
        // player exists.
        if (requestCode == 200 && data != null) {
 
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (player == null) {
                    return;
                }
                int dlnaCurTime = bundle.getInt("dlnaHistoryTime");
                playCompleted = bundle.getBoolean("isPlayCompleted");
                Logger.d("zzz","VideoPlayerFragment>>>>>>> onActivityResult 遥控器界面是否播放完毕："+playCompleted);
                // A completed remote session ends this video; otherwise play seeks to the
                // dlnaHistoryTime value, posted to the UI thread.
                if (playCompleted) {
                    // 播放完毕
                    onCompletion(player);
                } else {
                    // 未播放完毕
                    Logger.d("zzz","VideoPlayerFragment>>>>>>> onActivityResult dlnaCurTime=="+dlnaCurTime);
                    getActivity().runOnUiThread(new SeekTask(this,dlnaCurTime));
                }
            }
        	
        }
    }

    /**
     * 打印Fragment 创建log
     */
    private void registerLastFragment() {
        Logger.d(tag, "onVideoPlayerFragmentCreate " + this);
        Logger.d(tag, "lastFragment:" + lastFragment);
        // finishPlayer saves the earlier instance's progress and finishes its activity, so the
        // older screen closes when a new one is created.
        if (lastFragment != null) {
            Logger.d(tag, "Finish Last Fragment " + lastFragment);
            lastFragment.finishPlayer(true);
            lastFragment = null;
        }
        lastFragment = this;
        return;
    }

    /** 打印Fragment destory Log */
    private void unregisterFragment() {
        Logger.d(tag, "onVideoPlayerFragmentDestroy " + this);
        // Only the instance still in the slot releases here; an instance that was replaced has
        // already been finished through finishPlayer.
        if (lastFragment == this) {
            this.releasePlayer();
            lastFragment = null;
        }
        
    }

    @Override
    public void onPlayerStop() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Logger.i(tag, "whb onPlayerStop FLAG_KEEP_SCREEN_OFF");
        // Lets the screen sleep once the player stops; no player state changes here.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
