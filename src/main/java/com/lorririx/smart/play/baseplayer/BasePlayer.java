/*
 * Holds the playback state, listeners and display setup shared by the concrete players, which
 * supply the engine-specific abstract operations. play() rejects an empty URL, resets the flags
 * and the handler queue, and sends event 902. It then either calls startPlayback directly or, for
 * plain http URLs, resolves redirects on a RedirectUrlThread, whose result comes back through
 * onRedirected and a PlayRunnable posted to the handler. The notify methods send each event to the
 * ad listener while isAdPlaying is true and to the main listener otherwise. screenMode and
 * userAgent are static, so all instances share them and initStatics resets them.
 */
package com.lorririx.smart.play.baseplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.ScreenSize;
import com.lorririx.smart.common.util.ScreenUtils;
import com.lorririx.smart.play.view.StormSurface;
import com.lorririx.smart.utils.MediaAudioInfo;
import com.lorririx.smart.utils.MediaVideoInfo;

import java.net.MalformedURLException;
import java.net.URL;

/******************************************************************************
 * BasePlayer 是 SoftPlayer、SystemPlayer的父类，定义了两个播放器的基类
******************************************************************************/
public abstract class BasePlayer {
	/**
	 * RedirectUrlThread and the runnables in this package log under this tag.
	 */
	protected String tag = "UnKownBasePlayer";
	// 播放器回调接口
	protected PlayerCallback callback;
	/**
	 * May be null, which the factory allows for audio-only playback; preparePlay only passes it
	 * the surface view when both are set.
	 */
	private StormSurface stormSurface;
	// 播放视频的存放的表面(surface)画布surfaceView
	private SurfaceView surfaceView;
	// 播放监听(广告播放监听，正片监听)
	protected PlayerListener listener;
	/**
	 * Receives the notifications in place of listener while isAdPlaying() returns true.
	 */
	private AdListener adListener;
	// 播放路径
	private String url;
	// 播放准备成功Flag
	private boolean prepared;
	// 已开始播放Flag
	private boolean started;

	/**
	 * Set by notifyPrepared and onVideoReady, and cleared by reset, stop and startSeek;
	 * isReadyToPlay also requires prepared.
	 */
	private boolean ready;
	// Whether the surface is set as the player's display
	private boolean displayAttached;
	// 重定向请求使用的UA
	static String userAgent;

	/**
	 * Static, so the mode chosen on one player applies to every instance; setScreenMode does not
	 * store it during ad playback.
	 */
	private static int screenMode;
	// 用来标记视频宽高比
	protected int aspectRatio;
	
	/**
	 * Not assigned here: a subclass must set it before initPlay, stop or onRedirected run, because
	 * they use it without a null check.
	 */
	protected Handler handler;

	private Context context;
	// 播放准备surface承载体
	private SurfaceHolder surfaceHolder;
	/**
	 * Kept so that releaseSurface can remove the same callback that attachSurface added.
	 */
	private SurfaceHolder.Callback surfaceCallback;

	/**
	 * Screen size to use in setScreenMode; while either side is 0 the Activity's screen is
	 * measured instead.
	 */
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * At most one redirect thread is referenced; starting a new one or calling stop cancels the
	 * previous one.
	 */
	private RedirectUrlThread redirectTask;
	private int startTime;
	/**
	 * While true, canSeek refuses every seek; reset() clears it.
	 */
	private boolean unseekable = false;
	/**
	 * Set when notifyPrepared runs and cleared by reset.
	 */
	private boolean preparedNotified;

	public BasePlayer(Context context, StormSurface stormSurface) {
		this.context = context;
		this.stormSurface = stormSurface;
	}
	
	/**
	 * Engine-specific operations. The base class itself calls getBasePlayerType, attachDisplay,
	 * hasVideoSize, prepareUrl, startPlayback, getVideoWidth, getVideoHeight and getMaxSeekTime.
	 */
	public abstract void OpenSubtitleCallback(int type, int size, int offset);
	public abstract String getSubtitleName(int index);
	public abstract boolean setLooping(int looping);
	public abstract void prepareAsync();
	public abstract boolean isLive();
	public abstract boolean isStreamOpen(int streamId);
	public abstract int getBitrate();
	public abstract boolean setDataSource(String url);
	public abstract int getBasePlayerType();
	public abstract int getDuration();
	public abstract int getCurrentPosition();
	public abstract int getPosition();
	public abstract int getMaxSeekTime();
	public abstract void release();
	public abstract int getVideoWidth();
	public abstract int getVideoHeight();
	public abstract int getAudioTrackIndex(int index);
	public abstract MediaVideoInfo[] getVideoTracks();
	public abstract MediaAudioInfo[] getAudioTracks();
	public abstract int selectVideoTrack(int videoTrack);
	public abstract boolean setNextUrl(String url);
	public abstract boolean selectAudioTrackIndex(int audioTrackIndex);
	public abstract boolean selectSubtitleTrack(int subtitleTrack);
	public abstract boolean selectSubtitle(String subtitle);
	public abstract int getSubtitleIndex();
	public abstract boolean hasSubtitleTrack(int subtitleTrack);
	public abstract boolean setSpeed(int speed);
	public abstract int getFrameRate();
	public abstract String getMediaInfo();
	public abstract boolean seekTo(int seekTime);
	public abstract void setVolume(int volume);
	public abstract boolean isPlaybackRunning();
	protected abstract boolean attachDisplay();
	public abstract void setMute(boolean mute);
	public abstract int getBufferPercent();
	abstract boolean hasVideoSize();
	protected abstract boolean prepareUrl();
	protected abstract void startPlayback();
	public abstract int addSubtitle(String sSubtitleUrl);
	public abstract boolean selectTrack(int track);
	
	/**
	 * Fails only when there is no context. Otherwise it clears every state flag and drops all
	 * pending handler work, so a PlayRunnable left from an earlier redirect cannot start the new
	 * URL.
	 */
	protected boolean initPlay(){
		Logger.info(tag, "playInit");
		// 判断上下文不为空
		if (null==context) {
			Logger.error(tag, "context = null");
			return false;
		}
		reset();
		handler.removeCallbacksAndMessages(null);
		return true;
	}

	/**
	 * Clears the six state flags but leaves url, startTime and the listeners as they are.
	 */
	protected void reset(){
		setPrepared(false);
		setReady(false);
		setDisplayAttached(false);
		setUnseekable(false);
		setStarted(false);
		setPreparedNotified(false);
	}

	/**
	 * 是否处于播放状态，包括暂停
	 */
	public final boolean isPlaying() {
		// Only base player types 1 and 3 count.
		return getBasePlayerType() == 1 || getBasePlayerType() == 3;
	}

	/**
	 * Returns false only for an empty URL or a missing context. Otherwise it returns true at once,
	 * while playback begins either here through startPlayback or later, after the redirect thread
	 * finishes.
	 */
	public boolean play(String url, String userAgent, int startTime) {
		Logger.debug(tag, "play " + this);
		if (!preparePlay(url, userAgent, startTime)) {
			Logger.error(tag, "invalid play params");
			return false;
		}
		notifyPrepareStart();
		if (needRedirect()) {
			startRedirectTask();
		} else {
			startPlayback();
		}
		return true;
		
	}
	
	private final boolean preparePlay(String url, String userAgent, int startTime){
		// The URL is checked before initPlay, so a rejected call leaves the previous player state
		// untouched.
		if (TextUtils.isEmpty(url)) {
			Logger.error(tag, "path = " + url);
			return false;
		}
		if (!initPlay()) {
			return false;
		}
		setUrl(url);
		setStartTime(startTime);
		// An empty user agent keeps the current static value, which initStatics sets to a default
		// string.
		if (!TextUtils.isEmpty(userAgent)) {
			this.userAgent = userAgent;
		}
		if (null != stormSurface && null != surfaceView) {
			// 播放准备前，设置播放显示的输出载体surfaceView
			stormSurface.setDisplaySurface(surfaceView);
		}
		return true;
	}

	/**
	 * Sends event 1021 with extra 1 (pause sends 0) and then reapplies the screen mode, which
	 * forces mode 0 during ads.
	 */
	public void resume() {
		notifyEvent(1021, 1);
		applyScreenMode();
	}

	public void pause() {
		notifyEvent(1021, 0);
	}

	/**
	 * Clearing ready makes isReadyToPlay fail, and dropping the handler queue removes a
	 * PlayRunnable that was already posted; the other flags stay until the next reset.
	 */
	public void stop() {
		Logger.debug(tag, "stop " + this);
		setReady(false);
		cancelRedirectTask();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 是否可以开始播放
	 */
	protected boolean canStart() {
		// The checks run in this order and stop at the first failure. attachDisplay is tried only
		// when there is a surface view and the player reports a video size, and a null listener
		// never blocks the start.
		if (!isPrepared()) {
			Logger.warn(tag,"not prepared,cannot start now");
			return false;
		}
		if (hasSurfaceView() && !attachDisplay()) {
			Logger.warn(tag,
					"surface not attached,cannot start now");
			return false;
		}
		if (!isReadyToPlay()) {
			Logger.warn(tag, "not ready,cannot start now");
			return false;
		}
		if (null != listener && !listener.canPlay()) {
			return false;
		}
		return true;
	}

	/**
	 * Only clears ready, so canStart fails until notifyPrepared or onVideoReady sets it again.
	 */
	public void startSeek(int position) {
		setReady(false);
	}

	/**
	 * The bound is inclusive: if getMaxSeekTime() returns 60000, a seek to 60000 passes and a seek
	 * to 60001 is refused.
	 */
	protected boolean canSeek(int iSeek) {
		if (!isPrepared()) {
			Logger.error(tag, "not prepared, cannot seek");
			return false;
		}
		// 视频不能快进不处理
		if (isUnseekable()) {
			Logger.error(tag, "video is unseekable:" + iSeek);
			return false;
		}
		// 快进时间大于视频最大快进时间不处理
		if (iSeek > getMaxSeekTime()) {
			Logger.error(tag, "seekTime is too larger:" + iSeek);
			return false;
		}
		return true;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
		Logger.debug(tag, "set isReady = " + ready);
	}

	/**
	 * 判断是否可以播放
	 */
	public boolean isReadyToPlay() {
		// ready alone is not enough; prepared must also have been set by the subclass.
		return this.ready && isPrepared();
	}

	protected final void setStarted(boolean started){
		this.started = started;
	}
	
	private final boolean isStarted(){
		return started;
	}
	
	public boolean isSeekSupported(){
		return true;
	}

	/**
	 * With no listener this reports false, which lets needRedirect go on to the URL checks.
	 */
	public final boolean isBuffering() {
		return listener == null ? false : listener.isBuffering();
	}

	private final boolean needRedirect() {
		if (!isBuffering() && !url.contains("127.0.0.1") && !url.contains(":30010/UTF8/")) {
			return isHttpUrl();
		}
		return false;
	}

	/**
	 * The protocol comparison ignores case, and a MalformedURLException counts as not http.
	 */
	private final boolean isHttpUrl() {
		try {
			URL u = new URL(url);
			return u.getProtocol().equalsIgnoreCase("http");
		} catch (MalformedURLException e) {
			return false;
		}
	}

	public final void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	protected PlayerListener getListener() {
		return listener;
	}

	public final void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Returns false when the context is not an Activity, when the mode is negative or when there
	 * is no surface view.
	 */
	@SuppressLint("NewApi")
	public final boolean setScreenMode(int mode) {
		// surfaceview 的宽高、比例与全屏方式关系
		if (!(context instanceof Activity) || !isValidMode(mode)) {
			return false;
		}
		int videoHeight = getVideoHeight();
		int videoWidth = getVideoWidth();
		// With no video size yet, the mode is only stored, and only while no ad is playing and the
		// player is not prepared; in every other case the call returns false.
		if (0 == videoWidth || 0 == videoHeight) {
			// 非广告播放也不是已经准备成功的状态都不作处理
			if (!isAdPlaying() && !isPrepared()) {
				screenMode = mode;
				return true;
			}
			return false;
		}
		int newScreenWidth;
		int newScreenHeight;
		// The fitting box starts at the full screen size and is then narrowed or widened for each
		// mode.
		if (0 == screenHeight || 0 == screenWidth) {
			// 测量屏幕宽高
			ScreenSize screenSize = new ScreenSize();
			ScreenUtils.measure((Activity)context, screenSize);
			newScreenWidth = screenSize.getWidth();
			newScreenHeight = screenSize.getHeight();
		} else {
			newScreenWidth = screenWidth;
			newScreenHeight = screenHeight;
		}
		double videoScale;
		if (aspectRatio > 0) {
			// Example: 65536 gives scale 1.0, and 87381 gives about 1.33.
			videoScale = (double) aspectRatio / (double) 65536;
		} else {
			videoScale = 1;
		}
		// Example: a 1280x720 video at scale 1 gives a ratio of about 1.778. On a 1920x1200 screen
		// (ratio 1.6), modes 0 and 1 keep width 1920 and set height to (int)(1920/1.778) = 1080.
		double videoRatio = ((double) videoWidth / (double) videoHeight)
				* videoScale;
		double screenRatio = (double) newScreenWidth
				/ (double) newScreenHeight;
		switch (mode) {
		// 适应窗口，按宽高比大小调整显示
		case 0:
		case 1: {
			if (screenRatio < videoRatio) {
				newScreenHeight = (int) (newScreenWidth / videoRatio);
			} else {
				newScreenWidth = (int) (newScreenHeight * videoRatio);
			}
		}
			break;
		// 原生：original显示，按视频源高宽的百分比显示，当高宽大于窗口时，显示为窗口大小
		case 4: {

			// Each side is capped on its own, so the view can get a different shape from the
			// video. A 640x480 video on 1920x1080 stays 640x480, but a 2560x480 video becomes
			// 1920x480.
			if (videoHeight < newScreenHeight) {
				newScreenHeight = videoHeight;
			}
			if (videoWidth < newScreenWidth) {
				newScreenWidth = videoWidth;
			}

		}
			break;
		// 全屏crop，比例调整大小填充满屏幕
		case 3: {
			// With the same 1280x720 video on 1920x1200, width becomes (int)(1200*1.778) = 2133,
			// so the view extends past the screen sides.
			if (screenRatio < videoRatio) {
				newScreenWidth = (int) (newScreenHeight * videoRatio);
			} else {
				newScreenHeight = (int) (newScreenWidth / videoRatio);
			}
		}
			break;
		default: {
		}
		}
		Logger.debug(tag, "setScreenMode = " + mode + " newScreenWidth = " + newScreenWidth
				+ " newScreenHeight = " + newScreenHeight);
		// The layout is changed only while the view is shown; the mode is still stored below.
		if (surfaceView.isShown()) {
			android.view.ViewGroup.LayoutParams layoutParams = surfaceView
					.getLayoutParams();
			layoutParams.width = newScreenWidth;
			layoutParams.height = newScreenHeight;
			surfaceView.setLayoutParams(layoutParams);
		}

		// During ads the caller's mode is kept, so applyScreenMode returns to it once isAdPlaying
		// is false.
		if (!isAdPlaying()) {
			screenMode = mode;
		}
		return true;
	}

	public final int getScreenMode() {
		return screenMode;
	}

	/**
	 * Ignores the call when there is no holder or a side is not positive. Otherwise it fixes the
	 * buffer size and reapplies the screen mode so the view layout follows.
	 */
	protected void setSurfaceSize(int width, int height) {
		if (null == surfaceHolder || width <= 0 || height <= 0) {
			return;
		}
		Logger.debug(tag, "setSurfaceSize,holder:" + surfaceHolder + ",width:"
				+ width + ",height:" + height);
		surfaceHolder.setFixedSize(width, height);
		applyScreenMode();
	}

	protected boolean hasSurfaceView() {
		return null != surfaceView && this.hasVideoSize();
	}

	/**
	 * Runs once per play, because started is cleared only by reset. Zeroing aspectRatio keeps a
	 * previous video's ratio out of setScreenMode. A false result from prepareUrl is reported as
	 * error 10000.
	 */
	protected void startPlaying() {
		if (isStarted()) {
			// 视频在释放前，此Flag应为false,可以再次调用播放;
			Logger.info(tag,
					"startToPlay is already called before");
			return;
		}
		Logger.info(tag, "播放地址为" + url + "起始时间为" + startTime);
		aspectRatio = 0;

		// started is set before prepareUrl, so a failed prepare still blocks repeat calls until
		// the next initPlay.
		setStarted(true);
		// 播放引擎没准备好.播放失败
		if (!prepareUrl()) {
			notifyError(10000);
		}
	}

	/**
	 * Only removes the callback; surfaceView and surfaceHolder stay referenced.
	 */
	public final void releaseSurface() {
		if (null != surfaceHolder) {
			surfaceHolder.removeCallback(surfaceCallback);
		}
	}

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Empty hooks that subclasses may override.
	 */
	public void onFullscreenChanged(boolean fullscreen) {

	}

	public void onPauseChanged(boolean pause) {

	}

	public void onAudioTrackChanged(int trackIndex) {

	}

	public void onSubtitleChanged(int tractIndex) {

	}

	/**
	 * Ready and preparedNotified are set before the listener is called, so the callback already
	 * sees them. With no matching listener the event is dropped.
	 */
	protected void notifyPrepared() {
		// 准备工作完成.随时可以播放
		setReady(true);

		setPreparedNotified(true);
		if (isAdPlaying()) {
			if (null != adListener) {
				Logger.debug(tag, "ad prepare");
				adListener.onAdPrepared(this);
			}
		} else {
			if (null != listener) {
				Logger.debug(tag, "video prepare");
				listener.onPrepared(this);
			}
		}
	}

	/**
	 * A missing listener for the current mode (ad or main) drops the event.
	 */
	protected void onComplete() {
		if (isAdPlaying()) {
			if (null != adListener) {
				Logger.debug(tag, "ad complete");
				adListener.onAdCompletion(this);
			}
		} else {
			if (null != listener) {
				Logger.debug(tag, "video complete");
				listener.onCompletion(this);
			}
		}
	}

	/**
	 * 播放错误
	 * 
	 * @param errno
	 */
	protected final void notifyError(int errno) {
		// For the main listener, the error number is first sent as event 903 and then passed to
		// onError; for ads, only onAdError is called.
		if (isAdPlaying()) {
			if (null != adListener) {
				adListener.onAdError(this, errno);
			}
		} else {
			if (null != listener) {
				notifyBufferingUpdate(errno);
				listener.onError(this, errno);
			}
		}
	}

	/**
	 * Without a listener it returns before ready is set. When not playing and the listener refuses
	 * playback, pause() sends event 1021 with extra 0; after that, ready is set and onReady is
	 * called either way.
	 */
	protected final void onVideoReady() {
		if (null == listener) {
			Logger.error(tag, "listener = null");
			return;
		}
		if (!isPlaying()) {
			if (null != listener && !listener.canPlay()) {
				pause();
			}
		}
		setReady(true);
		listener.onReady(this);
	}

	/**
	 * 通知广告事件
	 */
	protected final void notifyAdEvent(int what, int extra) {
		// Dropped outside ad playback, whereas notifyEvent falls back to the main listener.
		if (!isAdPlaying()) {
			return;
		}
		if (null != adListener) {
			adListener.onAdInfo(this, what, Integer.valueOf(extra));
		}
	}

	/**
	 * 通知事件
	 */
	protected final void notifyEvent(int what, int extra) {
		if (isAdPlaying()) {
			if (null != adListener) {
				adListener.onAdInfo(this, what, Integer.valueOf(extra));
			}
		} else {
			if (null != listener) {
				listener.onInfo(this, what, Integer.valueOf(extra));
			}
		}
	}

	/**
	 * Same routing as notifyEvent but with a String payload; the soft player's runnables use it
	 * for 1024 and 1025.
	 */
	protected final void notifyMessage(int what, String str) {
		if (isAdPlaying()) {
			if (null != adListener) {
				adListener.onAdInfo(this, what, str);
			}
		} else {
			if (null != listener) {
				listener.onInfo(this, what, str);
			}
		}
	}

	protected final void notifyPrepareStart() {
		notifyEvent(902, 0);
	}

	protected final void notifyBufferingUpdate(int percent) {
		notifyEvent(903, percent);
	}

	/**
	 * The previous thread is cancelled first, so its result is dropped once it checks its cancel
	 * flag.
	 */
	private void startRedirectTask() {
		cancelRedirectTask();
		redirectTask = new RedirectUrlThread(this, this.url);
		redirectTask.start();
	}

	private void cancelRedirectTask() {
		if (null != redirectTask) {
			Logger.debug(tag, "cancelTask " + redirectTask);
			redirectTask.cancel();
			redirectTask = null;
		}
	}

	/**
	 * Runs on the redirect thread. An empty result keeps the original URL, and startPlayback is
	 * posted to the handler so that it runs on the handler's thread.
	 */
	public void onRedirected(String url) {
		Logger.debug(tag, "redirected..." + this);
		if (!TextUtils.isEmpty(url)) {
			this.url = url;
		}
		handler.post(new PlayRunnable(this));
	}

	public boolean isAdPlaying() {
		return false;
	}

	public int getAudioTrackCount() {
		return 0;
	}

	public int getSubtitleCount() {
		return 0;
	}
	
	protected final int getInvalidMode() {
		return -1;
	}

	/**
	 * Any mode of 0 or more counts as valid once a surface view exists; unknown modes reach
	 * setScreenMode's default branch and keep the full screen size.
	 */
	protected final boolean isValidMode(int mode) {
		return mode > getInvalidMode() && surfaceView != null;
	}

	protected final boolean isSurfaceNull() {
		return surfaceView == null;
	}

	protected final void resetDisplayChild() {
		if (stormSurface != null) {
			stormSurface.resetDisplayChild();
		}
	}

	protected StormSurface getStormSurface() {
		return stormSurface;
	}

	public boolean isPrepared() {
		return prepared;
	}

	protected final void setPrepared(boolean prepared) {
		this.prepared = prepared;
	}

	protected final Context getContext() {
		return context;
	}

	protected final String getUrl() {
		return url;
	}

	protected final void setUrl(String url) {
		this.url = url;
	}

	protected final int getStartTime() {
		return startTime;
	}

	public final void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	protected final boolean isDisplayAttached() {
		return displayAttached;
	}

	protected final void setDisplayAttached(boolean attached) {
		this.displayAttached = attached;
	}

	protected final String getUserAgent() {
		return userAgent;
	}

	protected final SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	/**
	 * The surface must be non-null because its holder is read at once; setScreenMode and
	 * setSurfaceSize do nothing useful until this has run.
	 */
	protected final void attachSurface(SurfaceView surface,
			SurfaceHolder.Callback callback) {
		surfaceView = surface;
		surfaceHolder = surfaceView.getHolder();
		surfaceCallback = callback;
		surfaceHolder.addCallback(callback);
	}

	public boolean isPreparedNotified() {
		return preparedNotified;
	}

	/**
	 * Returns the listener's URL, not the url field, and an empty string when there is no
	 * listener.
	 */
	public final String getPlayerUrl() {
		return listener == null ? "" : listener.getPlayUrl();
	}

	protected AdListener getAdListener() {
		return adListener;
	}

	public final boolean isUnseekable() {
		return unseekable;
	}

	protected final void setUnseekable(boolean unseekable) {
		this.unseekable = unseekable;
	}

	/**
	 * Ads always use mode 0; screenMode itself is not changed, because setScreenMode does not
	 * store a mode during ads.
	 */
	private void applyScreenMode() {
		if (isAdPlaying()) {
			setScreenMode(0);
		} else {
			setScreenMode(screenMode);
		}
	}

	public void setPreparedNotified(boolean notified) {
		this.preparedNotified = notified;
	}

	/**
	 * BasePlayerFactory.getInstance calls this before building a new factory; it restores mode 0
	 * and the default user agent used for redirects.
	 */
	public static void initStatics() {
		screenMode = 0;
		userAgent = "Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Galaxy Nexus Build/ICL53F) "
				+ "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
	}

	/**
	 * Screen diagonal in inches; only the soft player's engine uses it.
	 */
	public void setPhysicalSize(double size) {
	}

	/**
	 * A value of 0 for either side makes setScreenMode measure the Activity's screen instead.
	 */
	public void setScreenWidth(int w) {
		this.screenWidth = w;
	}

	public void setScreenHeight(int h) {
		this.screenHeight = h;
	}

	public boolean isSurfaceCreated() {
		return surfaceCreated;
	}

	public void setSurfaceCreated(boolean created) {
		this.surfaceCreated = created;
	}

	/**
	 * Written by surface callbacks such as SoftPlayerSurfaceCallback.
	 */
	private boolean surfaceCreated;
}
