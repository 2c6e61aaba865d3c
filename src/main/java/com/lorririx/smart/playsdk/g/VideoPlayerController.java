/*
 * Drives the overlay controls of a video player. It finds the bar, seek, subtitle, lock, volume
 * and brightness views in a supplied content view, registers itself as their listener and forwards
 * user actions to a PlayerControls listener. Playback code pushes state in through methods such as
 * updateProgress, showSubtitle, setScreenMode and hideLoading, while the controller refreshes the
 * clock, network rate, volume and brightness itself. Timed steps are scheduled by posting numbered
 * messages to a ControllerHandler built around this controller, and most show, hide and lock
 * methods cancel and re-post those same codes. While locked, a request to show the bars only
 * toggles the unlock overlay, and after resetState or releaseHandler the handler is null and the
 * message-posting methods do nothing.
 */
package com.lorririx.smart.playsdk.g;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorririx.smart.common.config.OrientationHelper;
import com.lorririx.smart.common.f.ImageUrlUtils;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.utils.ToastUtil;
import com.lorririx.smart.domain.FileListItem;
import com.lorririx.smart.play.utils.PlayPathUtils;
import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.ui.PlayerControls;
import com.lorririx.smart.playsdk.ui.ScreenUtils;
import com.lorririx.smart.playsdk.ui.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One instance is the click, touch, scroll, popup-dismiss and volume seek bar listener at once, so
 * each callback branches on the view id or event instead of using separate listener objects; the
 * PlayerOverlay side is what GestureController receives through setup.
 */
public class VideoPlayerController implements OnClickListener,OnTouchListener,OnScrollListener,OnDismissListener,OnSeekBarChangeListener, PlayerOverlay{

	protected int defaultValue = 100;

	ImageView loadingImage;
    private LinearLayout topLayout;
    private TextView nameText;
    ControllerHandler handler;
    private View rootView;
    private Activity activity;
    private RelativeLayout bottomLayout;

    private ProgressBar batteryBar;
    private PopupWindow decodePopup;
    private RelativeLayout gestureLayout;
    private TextView durationText;
    private TextView rxRatesText;
    private ImageView playPauseButton;
    private View seekLoadingLayout;
    private ImageView viewpointButton;
    private TextView subtitleText;
    RelativeLayout unlockLayout;
    private ImageView nextButton;

    private ImageView subtitleButton;
    private ImageView lockButton;
    private View subtitleLayout;
    private TextView subtitleLeftText;
    private TextView subtitleRightText;
    private TextView initRxRatesText;
    private View rootLayout;
    private SeekBar progressSeekBar;
    private RelativeLayout moreSettingLayout;
    private RelativeLayout playSettingLayout;
    private PopupWindow moreSettingPopup;
    
    /**
     * Set through setShowNextVideoTips and setNextEnabled; updateProgress shows the next-video tip
     * only while this is true.
     */
    private boolean showNextVideoTips;

    private TextView currentTimeText;
    private TextView systemTimeText;
    private PlayerControls listener;
    private View centerPlayView;
    private SimpleDateFormat timeFormat;
    private boolean locked;
    private View lightSeekBarLayout;
    private SeekBar lightSeekBar;
    private View soundSeekBarLayout;
    private SeekBar volumeSeekBar;
    private AudioManager audioManager;
    /**
     * Total received bytes at the previous updateNetworkSpeed call; zero means no sample yet, so
     * the first call reports 0 KB/s instead of everything received since boot.
     */
    private long lastRxBytes;
    private TextView seekPosText;
    private GestureController gestureController;
    private TextView decodeButton;
    /**
     * Set when the progress bar picks up a new duration and cleared once the next-video toast is
     * shown, so the toast appears at most once per duration change.
     */
    boolean nextTipsPending;
    /**
     * True from onStartSeek until hideLoading; read through isSeeking.
     */
    private boolean seeking;
	
	private RelativeLayout autoDecodeLayout;
    private RelativeLayout strongDecodeLayout;
    private RelativeLayout softDecodeLayout;
    private RadioButton autoDecodeRadio;
    private RadioButton strongDecodeRadio;
    private RadioButton softDecodeRadio;
    
    private final int decodeAuto = 0;
    private final int decodeStrong = 1;
    private final int decodeSoft = 2;
    
    /**
     * Index of the selected decode option, matching decodeAuto, decodeStrong and decodeSoft; the
     * constructor replaces this default with the mode returned by OrientationHelper.
     */
    private int decodeMode = 0;//自动
    
    /**
     * When true, the decode popup marks the auto option regardless of decodeMode.
     */
    private boolean autoDecode = false;
    
    private int lastSeekX = 0;
    private int lastSeekY = 0;
    
    /**
     * System UI visibility applied when the bars hide, computed once in the constructor from the
     * decor view as it is at that moment.
     */
    private int hiddenSystemUiFlags = 0;
    
    public VideoPlayerController(Activity mainActivity, View contentView, PlayerControls playerListener) {
    	hiddenSystemUiFlags = 0;
        activity = mainActivity;
        rootView = contentView;
        // The handler must exist before bindViews, because bindViews can post message 7020 during
        // the first-loading check.
        handler = new ControllerHandler(this);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        listener = playerListener;
        bindViews(contentView);
        // Created after bindViews so that gestureLayout has already been found; setup hands it
        // both the listener and this controller as its overlay.
        gestureController = new GestureController(activity,gestureLayout,handler);
        gestureController.setup(listener, this);
        // Overrides the field default with the persisted mode, which the decode popup marks when
        // autoDecode is false.
        decodeMode = OrientationHelper.getInstance(activity).getSavedDecodeMode();
        // Read after the views are bound; later changes to the decor view's visibility are not
        // reflected in this value.
        hiddenSystemUiFlags = getSystemUiFlags();
    }
    
	/**
	 * 释放资源
	 */
	public void resetState() {
		// Releasing first drops every pending delayed message, so none can run while the
		// backgrounds are being cleared; afterwards handler is null and the timer methods here
		// become no-ops.
		releaseHandler();
        setBackgroundImage(lockButton, 0);
        setBackgroundImage(viewpointButton, 0);
        setBackgroundImage(centerPlayView, 0);
	}
	
	/**
	 * 释放Handler
	 */
	public void releaseHandler() {
		// Guarded so a second call after the handler was released does nothing.
		if(handler != null) {
			handler.removeCallbacksAndMessages(null); // remove all delayed messages
			handler.release();
			handler = null;
        }
	}
	
    public int getDecodeMode() {
        return decodeMode;
    }

    public void setDecodeMode(int decodeMode) {
        this.decodeMode = decodeMode;
    }
	
    
    /**
     * A resId of 0 clears the background; any other id is turned into an image URL by
     * ImageUrlUtils and loaded with ImageLoader.loadImageSync, which blocks the calling thread
     * until the bitmap is ready. API 16 and up use setBackground, older versions
     * setBackgroundDrawable, and a null view is ignored.
     */
    @SuppressLint("NewApi")
    private void setBackgroundImage(View view, int resId){
        if(view != null){
            if(resId == 0){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    view.setBackground(null);
                }else{
                    view.setBackgroundDrawable(null);
                }
            }else{
                final String imageUri = ImageUrlUtils.getImageUrl(resId);
                final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUri);
                Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    view.setBackground(drawable);
                }else{
                    view.setBackgroundDrawable(drawable);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    	// With no listener attached every click, including lock toggling and the decode popup, is
    	// ignored.
    	if(listener != null) {
    		// Any accepted click first re-arms message 70017 for five seconds, so the bars stay up
    		// while the user keeps interacting.
    		resetHideTimer();
            if (v.getId() == R.id.videoPlayer_ctrlbar_btn_back) {
    			listener.onBackClicked();
    		} else if (v.getId() == R.id.videoPlayer_ctrlbar_btn_viewpoint) {
            	listener.onScreenModeClicked();
            } else if (v.getId() == R.id.videoPlayer_ctrlbar_btn_playpause) {
                listener.onPlayPauseClicked();
            } else if(v.getId() == R.id.videoPlayer_ctrbar_btn_playnext){
            	listener.playNext();
            } else if (v.getId() == R.id.videoPlayer_ctrbar_btn_lock || v.getId() == R.id.video_unlock_screen_layout) {
            	toggleLock();
            } else if (v.getId() ==  R.id.videoplayer_contorller_center_play) {
            	listener.onCenterPlayClicked();
            } else if (v.getId() == R.id.videoPlayer_ctrbar_btn_subtitle) {
            	listener.onSubtitleClicked();
            } else if (v.getId() == R.id.videoPlayer_ctrbar_btn_decode) {
            	showDecodePopup(v);
            }else if(v.getId() == R.id.rl_decode_auto || v.getId() == R.id.rb_decode_seleceted_auto){
            	listener.onAutoDecodeClicked();
            	dismissDecodePopup();
            	autoDecode = true;
            	selectDecodeMode(decodeAuto);
            	this.decodeMode = decodeStrong;
            }else if(v.getId() == R.id.rl_decode_strong || v.getId() == R.id.rb_decode_seleceted_strong){
            	listener.onSysDecodeClicked();
            	dismissDecodePopup();
            	autoDecode = false;
            	decodeMode = decodeStrong;
            	selectDecodeMode(decodeStrong);
            }else if(v.getId() == R.id.rl_decode_soft || v.getId() == R.id.rb_decode_seleceted_soft){
            	listener.onSoftDecodeClicked();
            	dismissDecodePopup();
            	autoDecode = false;
            	decodeMode = decodeSoft;
            	selectDecodeMode(decodeSoft);
            }else if(v.getId() == R.id.img_decode_close) {
            	if(decodePopup != null ){
            		decodePopup.dismiss();
            		decodePopup =null;
            	}
            }
    	}
    }

    /**
     * Locking shows the unlock overlay, hides the bars and calls ScreenUtils.setScreenOrientation;
     * unlocking hides the overlay, shows the bars in Normal mode and lets the listener reapply its
     * orientation. showControlBar returns early while locked, so the flag must be cleared before
     * it is called.
     */
    private void toggleLock() {
        if (locked) {
            locked = false;
            unlockLayout.setVisibility(View.GONE);
            showControlBar(ControlBarMode.Normal);
            if (listener != null) {
                listener.applyOrientationSetting();
            }
        } else {
            locked = true;
            unlockLayout.setVisibility(View.VISIBLE);
            hideControlBar();
            ScreenUtils.setScreenOrientation(activity);
        }
        // Both paths end by replacing any pending 7016 and 70017 messages with new ones three
        // seconds out, so earlier schedules cannot fire in between.
        if (handler != null) {
            handler.removeMessages(7016);
            handler.removeMessages(70017);
            handler.sendEmptyMessageDelayed(70017, 3000);
            handler.sendEmptyMessageDelayed(7016, 3000);
        }
    }
    
    /**
     * 初始化视图
     * @param contentView
     */
    private void bindViews(View contentView) {
    	loadingImage = (ImageView) contentView.findViewById(R.id.img_videoplayer_loading);
        // The loading image is shown only while OrientationHelper reports it has not been shown;
        // the flag is saved at once, so later players skip it, and message 7020 is posted three
        // seconds later.
        if (OrientationHelper.getInstance(activity).isFirstLoadingShown()) {
            loadingImage.setVisibility(View.GONE);
        } else {
            loadingImage.setVisibility(View.VISIBLE);
            OrientationHelper.getInstance(activity).setFirstLoadingShown(true);
            handler.sendEmptyMessageDelayed(7020, 3000);
        }
        
    	nameText = (TextView) contentView.findViewById(R.id.movie_ctrlbar_text_name);
    	View backButton = contentView.findViewById(R.id.videoPlayer_ctrlbar_btn_back);
        
        batteryBar = (ProgressBar) contentView.findViewById(R.id.videoPlayer_ctrlbar_batteryBar_lowMobile);
        
        systemTimeText = (TextView) contentView.findViewById(R.id.videoPlayer_ctrlbar_text_systime);
        
        currentTimeText = (TextView) contentView.findViewById(R.id.videoPlayer_ctlbar_text_curtime);
        
        durationText = (TextView) contentView.findViewById(R.id.videoPlayer_ctrlbar_text_duration);
        
        progressSeekBar = (SeekBar) contentView.findViewById(R.id.videoPlayer_ctrlbar_seekbar);
        
        playPauseButton = (ImageView) contentView.findViewById(R.id.videoPlayer_ctrlbar_btn_playpause);
        
        viewpointButton = (ImageView) contentView.findViewById(R.id.videoPlayer_ctrlbar_btn_viewpoint);
        
        lockButton = (ImageView) contentView.findViewById(R.id.videoPlayer_ctrbar_btn_lock);
        
        nextButton = (ImageView) contentView.findViewById(R.id.videoPlayer_ctrbar_btn_playnext);
        
        unlockLayout = (RelativeLayout) contentView.findViewById(R.id.video_unlock_screen_layout);
        
        // The unlock overlay starts invisible; toggleUnlockButton compares against VISIBLE, so
        // INVISIBLE counts as hidden there.
        unlockLayout.setVisibility(View.INVISIBLE);
        
        seekLoadingLayout = contentView.findViewById(R.id.videoPlayer_seek_loadingLayout);
        
        centerPlayView = contentView.findViewById(R.id.videoplayer_contorller_center_play);
        
        subtitleButton = (ImageView) contentView.findViewById(R.id.videoPlayer_ctrbar_btn_subtitle);
        
        decodeButton = (TextView) contentView.findViewById(R.id.videoPlayer_ctrbar_btn_decode);

        screenModeText = (TextView) contentView.findViewById(R.id.videoPlayer_screen_mode);
        
        rootLayout = contentView.findViewById(R.id.video_player_root_layout);
        
        seekPosText = (TextView) contentView.findViewById(R.id.video_player_currposition_text);
        
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.videoPlayer_ctrlbar_bottom_layout);
        
        topLayout = (LinearLayout) contentView.findViewById(R.id.videoPlayer_controlBar_top_layout);
        
        rxRatesText = (TextView) contentView.findViewById(R.id.videoPlayer_ctrlbar_RxRates);
        initRxRatesText = (TextView) contentView.findViewById(R.id.videoPlayer_RxRates_init_loading);
        // 音量
        volumeSeekBar = (SeekBar) contentView.findViewById(R.id.bf_sound_seekbar);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is the music stream's own index range and starts at the current index,
        // so progress can be passed straight to setStreamVolume; the listener is attached further
        // down, so this initial setProgress does not call it.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        soundSeekBarLayout =  contentView.findViewById(R.id.bf_sound_seekbar_layout);
        lightSeekBarLayout =  contentView.findViewById(R.id.bf_light_seekbar_layout);
        gestureLayout = (RelativeLayout)  contentView.findViewById(R.id.video_player_gesture_layout2);
        
        subtitleText = (TextView) contentView.findViewById(R.id.video_player_subtitle_text);
        subtitleLayout= contentView.findViewById(R.id.video_player_subtitle_text_layout);
        subtitleLeftText = (TextView) contentView.findViewById(R.id.video_player_subtitle_text_left);
        subtitleRightText = (TextView) contentView.findViewById(R.id.video_player_subtitle_text_right);
        subtitleLayout.setVisibility(View.GONE);
        moreSettingLayout = (RelativeLayout)contentView.findViewById(R.id.rl_videoplay_bottom_more_setting);
        playSettingLayout = (RelativeLayout)contentView.findViewById(R.id.rl_videoplay_bottom_play_setting);
        viewpointButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        centerPlayView.setOnClickListener(this);
        // Top and bottom bars and the root layout share onTouch, which consumes only the touches
        // on the two bars.
        topLayout.setOnTouchListener(this);
        bottomLayout.setOnTouchListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        unlockLayout.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        rootLayout.setOnTouchListener(this);
        centerPlayView.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        decodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        lightSeekBar = (SeekBar) contentView.findViewById(R.id.bf_light_seekbar);
        // The brightness bar starts from the system setting before its listener is attached.
        initBrightnessBar();
        
        // Brightness is applied only when the user releases the bar, not on each progress change.
        lightSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				applyBrightness(seekBar);
			}
		});
    }

	/**
	 * Range 0 to 255 matches the system SCREEN_BRIGHTNESS setting; if the setting cannot be read,
	 * the bar starts at 255.
	 */
	private void initBrightnessBar(){
		lightSeekBar.setMax(255);
		int brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) ;
		lightSeekBar.setProgress(brightness);
	}
    /**
     * 设置屏幕亮度
     */
    private void applyBrightness(SeekBar seekBar) {
    	int progress = seekBar.getProgress();
        // Values below 30 are raised to 30, so the screen cannot be dimmed to black; for example
        // progress 10 becomes 30.
        int brightness = progress < 30 ? 30 : progress;
        int b = brightness;
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness) ;
            // b becomes the value actually stored, read back; if the write throws
            // SecurityException, b keeps the requested value.
            b = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        } catch (SecurityException e) {
            // Without the grant to write system settings only the window brightness is set.
        }
        Window window = activity.getWindow(); 
		WindowManager.LayoutParams localLayoutParams = window.getAttributes();
		// Converts to the 0 to 1 window scale, for example 30 gives about 0.118; a read-back of -1
		// gives a negative f, and then screenBrightness keeps its old value while the attributes
		// are still reapplied.
		float f = b / 255.0f;
		if ((f > 0.0f) && (f <= 1.0f))
		localLayoutParams.screenBrightness = f;
		activity.getWindow().setAttributes(localLayoutParams);
    }
    /**
     * 设置 Listener 用于监听播放状态
     * @param listener
     */
    public void setListener(PlayerControls listener) {
		this.listener = listener;
	}

    /**
     * 刷新进度
     * @param position
     * @param duration
     */
	public void updateProgress(int position, int duration) {
		// Out-of-range input, such as a negative position, a zero duration or a position past the
		// end, leaves the bar and texts unchanged.
		if (position < 0 || duration <= 0 || position > duration) {
			return;
		}
		// A duration different from the bar's max is treated as a new video: progress is zeroed
		// before the max changes, the duration text is refreshed and the next-video tip is
		// re-armed.
		if (duration != progressSeekBar.getMax()) {
			progressSeekBar.setProgress(0);
			nextTipsPending = true;
			progressSeekBar.setMax(duration);
			durationText.setText(FormatUtils.formatDuration(duration));
		}
		progressSeekBar.setProgress(position);
		currentTimeText.setText(FormatUtils.formatDuration(position));
		
		if(nextTipsPending){
			Logger.i("VideoPlayerController", "------isNextTipsShow-------" + nextTipsPending);
        	if(showNextVideoTips){
        		Logger.i("VideoPlayerController", "------isShowNextVideoTips-------" + showNextVideoTips);
        		// The tip fires on the first update less than 5000 from the end; for example
        		// duration 120000 and position 116000 leave 4000, so the toast is shown and
        		// nextTipsPending is cleared.
        		if((duration - position) < 5000){
        			Logger.i("VideoPlayerController", "------success-------");
        			ToastUtil.show(activity, R.string.next_video_play_tips);
        			nextTipsPending = false;
        			Logger.i("VideoPlayerController", "-----" + duration + "---" + position);
        		}
        	}
		}
	}
	
	public void setShowNextVideoTips(boolean isShowNextVideoTips){
		this.showNextVideoTips = isShowNextVideoTips;
	}
    
	/**
	 *刷新网速显示
	 */
	public void updateNetworkSpeed() {
		// The clock text is refreshed on each call, before the local-file check, so local playback
		// still shows the time.
		systemTimeText.setText(timeFormat.format(System.currentTimeMillis()));

		// 本地文件不显示网速
		if (listener != null && listener.isLocalFile()) {
			return;
		}
		long rxRates = 0;
		try {
			long current = TrafficStats.getTotalRxBytes();

			// The rate is the byte delta between two calls; for example 3145728 bytes received
			// since the previous call show as 3072 KB/s.
			if (lastRxBytes == 0) {
				rxRates = 0;
			} else {
				rxRates = current - lastRxBytes;
			}
			lastRxBytes = current;
		} catch (NoClassDefFoundError e) {
			// If TrafficStats cannot be loaded, the rate shows as 0 and lastRxBytes keeps its old
			// value.
			rxRates = 0;
		}

		// Only visible labels are written, but the byte sample is taken anyway, so the next
		// visible update shows the delta from this call.
		if (rxRatesText.getVisibility() == View.VISIBLE) {
			rxRatesText.setText(rxRates / 1024 + " KB/s");
		}
		if (initRxRatesText.getVisibility() == View.VISIBLE) {
			initRxRatesText.setText(rxRates / 1024 + " KB/s");
		}
	}

	/**
	 * 显示视频信息
	 * @param data
	 */
	public void showItemInfo(FileListItem data) {
		// Showing an item hides the center play view and records that an item is loaded.
		centerPlayView.setVisibility(View.GONE);
		nameText.setText(data.getName());

		// 比较结果未使用
		"kuwo".equals(data.getCooperateName());
		hasItem = true;
	}
	
	private boolean hasItem;

	public void setTitle(String title) {
		nameText.setText(title);
	}

	/**
	 * Whether a next video follows: the next button, and the tip shortly before the end.
	 */
	public void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
		setShowNextVideoTips(enabled);
	}

	public void setPlayable(boolean playable) {
		playPauseButton.setEnabled(playable);
		centerPlayView.setEnabled(playable);
	}

	/**
	 * Switches the button to its play image and shows the center play view only when asked;
	 * showPauseIcon hides it in every case.
	 */
	public void showPlayIcon(boolean showCenterPlay) {
		playPauseButton.setImageResource(R.drawable.movie_ctrlbar_btn_play_selector);

		setCenterPlayVisible(showCenterPlay);
	}
	
	public void showPauseIcon() {
		playPauseButton.setImageResource(R.drawable.movie_ctrlbar_btn_pause_selector);

		setCenterPlayVisible(false);
	}
	
	public void setCenterPlayVisible(boolean show) {
		centerPlayView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/**
     * 隐藏屏幕模式
     */
	public void hideScreenMode() {
		screenModeText.setVisibility(View.GONE);
	}
	
	/**
	 * 显示屏幕模式
	 * @param text
	 */
	public void showScreenMode(String text) {
		// A null text leaves the label as it was, visible or not.
		if (text != null) {
			screenModeText.setVisibility(View.VISIBLE);
			screenModeText.setText(text);
		}
	}
	
	private TextView screenModeText;

	/**
	 * 返回界面
	 * @return
	 */
	public View getRootView() {
		return rootLayout;
	}

	public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
		progressSeekBar.setOnSeekBarChangeListener(listener);
	}
	
	/**
	 * 设置控制条是否生效
	 * @param enable
	 */
	public void setControlsEnabled(boolean enable) {
		// Only the screen-mode button, the play/pause button and the progress bar are affected;
		// lock, next and decode buttons keep their state.
		viewpointButton.setEnabled(enable);
		playPauseButton.setEnabled(enable);
		progressSeekBar.setEnabled(enable);
	}
	
	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouch(View v, MotionEvent event) {
		Logger.d("VideoPlayerController", "onTouch");
		// consumed stays false for any other view, including the root layout, so those touches are
		// passed on.
		boolean consumed = false;
		if (v.getId() == R.id.videoPlayer_controlBar_top_layout || v.getId() == R.id.videoPlayer_ctrlbar_bottom_layout) {
			// 点击 Controller 区域时，重置隐藏控制条的Handler，不做其它处理
			resetHideTimer();
			consumed = true;
		}
		return consumed;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	/**
	 * The user drags the seek bar: the position text follows the drag until hideLoading.
	 */
	public void onStartSeek() {
		seeking = true;
		showSeekPosText();
	}

	public boolean isSeeking() {
		return seeking;
	}
	
	@SuppressLint("NewApi")
	public void showControlBar(ControlBarMode from) {
		// 如果已锁屏，只切换解锁按钮
		if (locked) {
			// While locked, a show request only flips the unlock overlay and leaves the bars,
			// messages and system UI untouched.
			toggleUnlockButton();
			return;
		}

		bottomLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
		lockButton.setVisibility(View.VISIBLE);
		
		// RIGTH and LEFT swap the side the more-settings and play-settings groups align to; Normal
		// keeps whatever layout was set last.
		if (ControlBarMode.RIGTH == from) {
			layoutButtonsRight();
		} else if (ControlBarMode.LEFT == from) {
			layoutButtonsLeft();
		}
		
		// 本地文件不显示网速
		if (listener != null && listener.isLocalFile()) {
			rxRatesText.setVisibility(View.GONE);
		} else {
			rxRatesText.setVisibility(View.VISIBLE);
		}

		if ( handler != null) {
            handler.removeMessages(70017); // 先要清除，以免冲突
            handler.removeMessages(44); // 先要清除，以免冲突
            handler.sendEmptyMessageDelayed(70017, 5000); // 5 seconds
        }

		refreshSystemState();
		
		//设置状态栏可显示
		clearSystemUiFlags();
	}

	/**
	 * 播放器按钮布局，左面
	 */
	private void layoutButtonsLeft() {
		// Aligns more-settings to the right and play-settings to the left; fresh LayoutParams
		// replace earlier rules, so alternating with layoutButtonsRight leaves no stale alignment.
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		 moreSettingLayout.setLayoutParams(moreParams);
		 RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 playParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		 
		 playSettingLayout.setLayoutParams(playParams);
	}

	/**
	 * 播放器按钮布局，右面
	 */
	private void layoutButtonsRight() {
		// Mirror of layoutButtonsLeft, with the two groups on opposite sides.
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		 moreSettingLayout.setLayoutParams(moreParams);
		 RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 playParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 
		 playSettingLayout.setLayoutParams(playParams);
	}
	
	/**
	 * 重置控制条的计时开始时间
	 */
	public void resetHideTimer() {
        // Same rescheduling as showControlBar without changing any visibility; runs on each
        // accepted click and each touch on the bars.
        if(handler != null){
        	handler.removeMessages(70017); // 先要清除所有计时
            handler.removeMessages(44); // 先要清除所有计时
            handler.sendEmptyMessageDelayed(70017, 5000); // 重新设置计时
        }
	}

	/**
	 * 检查播放路径，结果未使用
	 */
	public void refreshSystemState() {
		if (!PlayPathUtils.hasPlayPath(activity)) {

		}
	}

	/**
	 * 隐藏控制条
	 */
	public void hideControlBar() {
		// INVISIBLE keeps the bars' space in the layout, unlike the GONE used for the other
		// panels.
		bottomLayout.setVisibility(View.INVISIBLE);
		topLayout.setVisibility(View.INVISIBLE);
		rxRatesText.setVisibility(View.GONE);
		// When locked, the lock button stays on screen and message 7016 is rescheduled for three
		// seconds; otherwise the lock button is removed.
		if(!locked){
			lockButton.setVisibility(View.GONE);
		}else{
			if(handler != null){
				handler.removeMessages(7016);
				handler.sendEmptyMessageDelayed(7016, 3000);
			}
		}
		soundSeekBarLayout.setVisibility(View.GONE);
		lightSeekBarLayout.setVisibility(View.GONE);
		if(moreSettingPopup != null && moreSettingPopup.isShowing()){
			moreSettingPopup.dismiss();
		}
		// Message 44 is posted here and cancelled by showControlBar and resetHideTimer, so showing
		// the bars again within three seconds stops it.
		if (handler != null) {
            handler.removeMessages(44);
            handler.sendEmptyMessageDelayed(44, 3000);
        }
		//设置状态栏不可显示
		applySystemUiFlags(hiddenSystemUiFlags);
	}

	@Override
	public void toggleControlBar() {
		// isShown also checks ancestors, so bars inside a hidden parent count as hidden and the
		// call shows them.
		if (bottomLayout.isShown() && topLayout.isShown()) {
			hideControlBar();
		} else {
			showControlBar(ControlBarMode.Normal);
		}
	}
	
	@Override
	public void showControlBarRight() {
		// Same toggle as toggleControlBar, but showing lays the button groups out for the right
		// side.
		if (bottomLayout.isShown() && topLayout.isShown()) {
			hideControlBar();
		} else {
			showControlBar(ControlBarMode.RIGTH);
		}
	}

	@Override
	public void showControlBarLeft() {
		if (bottomLayout.isShown() && topLayout.isShown()) {
			hideControlBar();
		} else {
			showControlBar(ControlBarMode.LEFT);
		}
	}
	
	@Override
	public void toggleUnlockButton() {
		// Hiding cancels the pending 7016; showing posts a new one three seconds out, replacing
		// any earlier one.
		if (unlockLayout.getVisibility() == View.VISIBLE) {
			if(handler != null){
				handler.removeMessages(7016);
			}
			unlockLayout.setVisibility(View.GONE);
		} else {
			unlockLayout.setVisibility(View.VISIBLE);
			if(handler != null){
				handler.removeMessages(7016);
				handler.sendEmptyMessageDelayed(7016, 3000);
			}
		}
	}

	
	/**
	 * Message 7015 is posted three seconds out, replacing any pending one.
	 */
	public void scheduleHideScreenMode() {
		if(handler != null){
			handler.removeMessages(7015);
			handler.sendEmptyMessageDelayed(7015, 3000);
		}
	}
	
	/**
	 * 7018 goes out at once, then 70017 after three seconds instead of the five used by
	 * resetHideTimer.
	 */
	public void scheduleHideControls() {
		if(handler != null){
			handler.removeMessages(70017);
			handler.sendEmptyMessage(7018);
			handler.sendEmptyMessageDelayed(70017, 3000);
		}
	}
	
	public void cancelHideControls() {
		if(handler != null)
			handler.removeMessages(70017);
	}

	public void setSeekEnabled(boolean seekEnabled) {
		if(progressSeekBar != null){
			progressSeekBar.setEnabled(seekEnabled);
		};
	}

	/**
	 * @param isVisible 是否当前显示
	 */
	public void setRxRatesVisible(boolean isVisible) {
		if(rxRatesText != null){
			if(isVisible){
				rxRatesText.setVisibility(View.VISIBLE);
			}else{
				rxRatesText.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setSeekPosText(String value){
	    // Text is written only while the label is visible, so values arriving after
	    // dismissSeekPosText are dropped.
	    if(seekPosText.getVisibility() == View.VISIBLE){
	    	Logger.d("VideoPlayerController", "setSeekPosText = " + value);
	    	seekPosText.setText(value);
	    }	
	}
	
	@Override
	public void showSeekPosText() {
		if(seekPosText.getVisibility() == View.GONE){
			Logger.d("VideoPlayerController", "showSeekPosText");
			seekPosText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds the hidden-bar flags by combining the hide-navigation, fullscreen and
	 * immersive-sticky bits with the decor view's current visibility through XOR, each only on the
	 * API level that defines it; devices with a permanent menu key, or below API 14, get 0.
	 */
	@SuppressLint({"NewApi", "InlinedApi"})
    private int getSystemUiFlags() {
        int flags = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            boolean hasMenu = configuration.hasPermanentMenuKey();
            if (!hasMenu) {
                flags = activity.getWindow().getDecorView().getSystemUiVisibility();
                // Hide the nav bar and status bar
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    flags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    flags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
            }
        }
        return flags;
    }
	
	/**
	 * Applies the flags only on API 14 or later, without a permanent menu key, and only while the
	 * listener reports playback is not running; with no listener nothing changes.
	 */
	@SuppressLint("NewApi")
    private void applySystemUiFlags(final int retrieveFlags) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            boolean hasMenu = configuration.hasPermanentMenuKey();
            if (!hasMenu) {
            	if(listener != null && !listener.isPlaying()) {
            	    activity.getWindow().getDecorView().setSystemUiVisibility(retrieveFlags);
            	}
            }
        }
    }
	
	/**
	 * Resets system UI visibility to 0 under the same conditions as applySystemUiFlags, which
	 * brings the status and navigation bars back.
	 */
	@SuppressLint("NewApi")
    private void clearSystemUiFlags() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            boolean hasMenu = configuration.hasPermanentMenuKey();
            if (!hasMenu) {
            	if(listener != null && !listener.isPlaying()) {
            	    activity.getWindow().getDecorView().setSystemUiVisibility(0);
            	}
            }
        }
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle reschedules the hide messages; fling and touch scroll drop every pending handler
		// message so nothing fires mid-scroll.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			scheduleHideControls();
			break;

		case OnScrollListener.SCROLL_STATE_FLING:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 调整音量
		if (audioManager != null) {
            // This runs for programmatic changes too, since fromUser is not checked. Progress is
            // passed as the raw stream volume index.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
	}

	/**
	 * These tracking callbacks only come from the volume bar, since the brightness bar has its own
	 * listener and the progress bar's listener is set from outside; the drag cancels all pending
	 * messages and the release schedules them again.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // unschedule messages
        }
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		scheduleHideControls();
	}


	/**
	 * 更新电池图标
	 * @param percent
	 */
	public void setBatteryLevel(int percent) {
		// percent is written as is, so it fills the bar in proportion to the bar's max from the
		// layout.
		if(batteryBar != null) {
			batteryBar.setProgress(percent);
		}
	}
	
	public void setScreenMode(int screenMode, String text) {
		// Modes 0 and 1 share the fit icon; values outside 0 to 4 leave the icon unchanged, but
		// the text is still shown if not null.
		switch (screenMode) {
        case 0:
        case 1:
        	viewpointButton.setImageResource(R.drawable.fit_screen_btn_selector);
            break;
        case 2:
        	viewpointButton.setImageResource(R.drawable.full_screen_btn_selector);
            break;
        case 3:
        	viewpointButton.setImageResource(R.drawable.clip_screen_btn_selector);
            break;
        case 4:
        	viewpointButton.setImageResource(R.drawable.original_screen_btn_selector);
            break;
        default:
            break;
        }
		
		showScreenMode(text);
	}
	
	private void showDecodePopup(View v) {
		// The popup is built only when none exists, so tapping the decode button while it is open
		// does nothing; onDismiss resets decodePopup, so the next tap inflates a fresh view and
		// rebinds the radio fields.
		if (decodePopup == null) {
			View decodeView = LayoutInflater.from(activity).inflate(R.layout.video_decode_popupwind, null);
			ImageView decodeClose = (ImageView) decodeView.findViewById(R.id.img_decode_close);
			autoDecodeLayout = (RelativeLayout) decodeView.findViewById(R.id.rl_decode_auto);
			strongDecodeLayout = (RelativeLayout) decodeView.findViewById(R.id.rl_decode_strong);
			softDecodeLayout = (RelativeLayout) decodeView.findViewById(R.id.rl_decode_soft);
			
			autoDecodeRadio = (RadioButton) decodeView.findViewById(R.id.rb_decode_seleceted_auto);
			strongDecodeRadio = (RadioButton) decodeView.findViewById(R.id.rb_decode_seleceted_strong);
			softDecodeRadio = (RadioButton) decodeView.findViewById(R.id.rb_decode_seleceted_soft);
			autoDecodeLayout.setOnClickListener(this);
			strongDecodeLayout.setOnClickListener(this);
			softDecodeLayout.setOnClickListener(this);
			autoDecodeRadio.setOnClickListener(this);
			strongDecodeRadio.setOnClickListener(this);
			softDecodeRadio.setOnClickListener(this);
			decodeClose.setOnClickListener(this);
			// The radios are set before the popup is shown, from autoDecode first and from
			// decodeMode otherwise.
			if(autoDecode){
				selectDecodeMode(decodeAuto);
			}else{
				selectDecodeMode(decodeMode);
			}
			decodePopup = new PopupWindow(decodeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			decodePopup.setOnDismissListener(this);
			// Focusable plus outside-touchable with a background drawable lets a tap outside the
			// popup or the back key dismiss it, which then calls onDismiss.
			decodePopup.setFocusable(true);
			decodePopup.setOutsideTouchable(true);
			decodePopup.setBackgroundDrawable(new BitmapDrawable());
			decodePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Checks exactly one radio and unchecks the other two; an unknown mode leaves all three as
	 * they were. It needs the radio fields from showDecodePopup, and it is called only from there
	 * and from clicks on the popup's own views.
	 */
	private void selectDecodeMode(int decodeMode){
		switch (decodeMode) {
		case decodeAuto:
			Logger.i("VideoPlayerController", "-----DECODE_AUTO----" + decodeMode);
			autoDecodeRadio.requestFocus();
			autoDecodeRadio.setChecked(true);
			strongDecodeRadio.setChecked(false);
			softDecodeRadio.setChecked(false);
			break;
		case decodeStrong:
			Logger.i("VideoPlayerController", "-----DECODE_STRONG----" + decodeMode);
			strongDecodeRadio.setChecked(true);
			autoDecodeRadio.setChecked(false);
			softDecodeRadio.setChecked(false);
			break;
		case decodeSoft:
			Logger.i("VideoPlayerController", "-----DECODE_SOFT----" + decodeMode);
			softDecodeRadio.setChecked(true);
			strongDecodeRadio.setChecked(false);
			autoDecodeRadio.setChecked(false);
			break;
		default:
			break;
		}
	}
	
	public void showSubtitle(String text) {
		// Null and the literal text NULL in any case count as no subtitle: all three texts are
		// emptied and both layouts hidden.
		if (text != null && !text.equalsIgnoreCase("NULL") ) {
			Logger.d("zzz", "VideoPlayerController showSubTitle no empty " + text);
			// All three texts get the same line, so switching between the single and paired
			// layouts needs no new text.
			subtitleText.setText(text);
			subtitleLeftText.setText(text);
			subtitleRightText.setText(text);
			updateSubtitleLayout();
		} else {
			Logger.d("zzz", "VideoPlayerController showSubTitle null");
			subtitleText.setText("");
			subtitleLeftText.setText("");
			subtitleRightText.setText("");
			subtitleText.setVisibility(View.GONE);
			subtitleLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Called only for non-empty subtitles; it asks the listener on each call, so a change in its
	 * pair setting takes effect on the next subtitle line.
	 */
	private void updateSubtitleLayout() {
		// When the listener asks for it, the left and right subtitle pair is shown. Otherwise the
		// single centred text is shown.
		if (listener != null && listener.isSubtitlePairShown()) {
			subtitleText.setVisibility(View.GONE);
			subtitleLayout.setVisibility(View.VISIBLE);
		} else {
			subtitleText.setVisibility(View.VISIBLE);
			subtitleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * description becomes the title, and the center play view and the seek loading layout are
	 * hidden.
	 */
	public void showInitLoading(String partnerTitle, String description, Drawable logo) {
		Logger.i("VideoPlayerController", "showInitLoadingLayout titleAndSite = " + description);
		nameText.setText(description);
		
		centerPlayView.setVisibility(View.GONE);
		hideLoading();
	}
	
	public void onVideoStart() {
		
	}

	public void onVideoStop() {
		
	}

	@Override
	public void onPlayPauseRequested() {
		// Same listener call as the play/pause button, but without restarting the hide messages.
		listener.onPlayPauseClicked();
	}

	/**
	 * 隐藏loading画面
	 */
	@Override
	public void hideLoading() {
		// seeking is cleared even without a loading layout; the controls are re-enabled and the
		// seek text hidden only when the layout exists.
		seeking = false;
		if (seekLoadingLayout != null) {
			seekLoadingLayout.setVisibility(View.GONE);
			setControlsEnabled(true);
			dismissSeekPosText();
		}
	}

	@Override
	public void onPlayerReady() {
	}

	@Override
	public boolean isSeekable() {
		return false;
	}

	@Override
	public boolean canPlayNext() {
		return false;
	}

	@Override
	public boolean canPlayPrevious() {
		return false;
	}

	@Override
	public void onDismiss() {
		// Runs for each dismissal, including outside taps and the back key, so the next decode tap
		// rebuilds the popup.
		if (decodePopup != null) {
			decodePopup = null;
		}
	}
	
	/**
	 * dismiss triggers onDismiss, which also nulls the field; setting null here keeps it cleared
	 * either way.
	 */
	private void dismissDecodePopup(){
		if (decodePopup != null) {
    		decodePopup.dismiss();
    		decodePopup =null;
    	}
	}

	/**
	 * Shows message in the title slot and leaves the bars usable: loading hidden, controls
	 * enabled, the pause icon on and the center play view hidden.
	 */
	public void showMessage(String message) {
		nameText.setText(message);
		hideLoading();
		setControlsEnabled(true);
		showPauseIcon();
	}

	/**
	 * 隐藏拖动位置文字
	 */
	@Override
	public void dismissSeekPosText() {
		// Hides the label only if visible; showSeekPosText shows it only if GONE, so an INVISIBLE
		// label is left alone by both.
		if(seekPosText.getVisibility() == View.VISIBLE){
			Logger.d("VideoPlayerController", "dismissSeekPosText");
			seekPosText.setVisibility(View.GONE);
		}
	}
}
