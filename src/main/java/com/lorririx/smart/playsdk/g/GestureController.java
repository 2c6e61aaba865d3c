package com.lorririx.smart.playsdk.g;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririx.smart.playsdk.R;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;
import com.lorririx.smart.playsdk.ui.BrightnessController;
import com.lorririx.smart.playsdk.ui.FormatUtils;
import com.lorririx.smart.playsdk.ui.PlayerControls;

/**
 * Gestures on the video, on the gesture layout. A tap shows or hides the control bar (with the
 * play group on the tapped side), or only the unlock button while locked; a double tap plays or
 * pauses. A horizontal swipe seeks (a swipe across the whole width spans the whole video), a
 * vertical swipe on the right half sets the volume, on the left half the window brightness, each
 * with the centre indicator. Swipes and double taps follow the gesture setting and do nothing while
 * locked.
 */
public class GestureController extends GestureDetector.SimpleOnGestureListener implements OnTouchListener {
	private static final int MODE_NONE = 0;
	private static final int MODE_SEEK = 1;
	private static final int MODE_VOLUME = 2;
	private static final int MODE_BRIGHTNESS = 3;

	private final Activity activity;
	private final RelativeLayout gestureLayout;
	private final ControllerHandler handler;
	private PlayerControls listener;
	private PlayerOverlay overlay;
	private GestureDetector detector;
	private AudioManager audioManager;
	private BrightnessController brightnessController;
	private View indicatorLayout;
	private ImageView indicatorImage;
	private TextView indicatorText;

	private int mode = MODE_NONE;
	private int startPosition;
	private int seekPosition;
	private int startVolume;
	private float startBrightness;

	public GestureController(Activity activity, RelativeLayout gestureLayout, ControllerHandler handler) {
		this.activity = activity;
		this.gestureLayout = gestureLayout;
		this.handler = handler;
	}

	public void setup(PlayerControls listener, PlayerOverlay overlay) {
		this.listener = listener;
		this.overlay = overlay;
		detector = new GestureDetector(activity, this);
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		brightnessController = new BrightnessController(activity);
		indicatorLayout = gestureLayout.findViewById(R.id.bright_volume_layout);
		indicatorImage = (ImageView) gestureLayout.findViewById(R.id.bright_volume_image);
		indicatorText = (TextView) gestureLayout.findViewById(R.id.bright_volume_percentage);
		gestureLayout.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode != MODE_NONE) {
			// The seek is made when the finger lifts; volume and brightness are already set.
			if (mode == MODE_SEEK) {
				listener.seekTo(seekPosition);
				overlay.dismissSeekPosText();
			} else {
				indicatorLayout.setVisibility(View.GONE);
			}
			mode = MODE_NONE;
		}
		detector.onTouchEvent(event);
		return true;
	}

	private boolean gesturesAllowed() {
		return !overlay.isLocked() && PlayerPreferences.getInstance(activity).isGestureAction();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (overlay.isLocked()) {
			overlay.toggleUnlockButton();
		} else if (e.getX() < gestureLayout.getWidth() / 2) {
			overlay.showControlBarLeft();
		} else {
			overlay.showControlBarRight();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (gesturesAllowed()) {
			overlay.onPlayPauseRequested();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e1 == null || !gesturesAllowed()) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		int width = Math.max(gestureLayout.getWidth(), 1);
		int height = Math.max(gestureLayout.getHeight(), 1);
		if (mode == MODE_NONE) {
			// The direction of the first move decides what the swipe does until the finger lifts.
			if (Math.abs(dx) > Math.abs(dy)) {
				mode = MODE_SEEK;
				startPosition = listener.getCurrentPosition();
				overlay.showSeekPosText();
			} else if (e1.getX() > width / 2) {
				mode = MODE_VOLUME;
				startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			} else {
				mode = MODE_BRIGHTNESS;
				startBrightness = brightnessController.getBrightness();
				// A window that never set its own brightness follows the system setting.
				if (startBrightness < 0) {
					startBrightness = Settings.System.getInt(activity.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
				}
			}
		}
		if (mode == MODE_SEEK) {
			int duration = listener.getDuration();
			seekPosition = Math.max(0, Math.min(duration, startPosition + (int) (dx * duration / width)));
			overlay.setSeekPosText(FormatUtils.formatDuration(seekPosition));
		} else if (mode == MODE_VOLUME) {
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int volume = Math.max(0, Math.min(max, startVolume + Math.round(-dy * max / height)));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			showIndicator(R.drawable.bf_video_center_volume, max == 0 ? 0 : volume * 100 / max);
		} else {
			float brightness = Math.max(0.01f, Math.min(1.0f, startBrightness - dy / height));
			brightnessController.setBrightness(brightness);
			showIndicator(R.drawable.bf_video_center_bright, Math.round(brightness * 100));
		}
		return true;
	}

	private void showIndicator(int imageRes, int percent) {
		indicatorImage.setImageResource(imageRes);
		indicatorText.setText(percent + "%");
		indicatorLayout.setVisibility(View.VISIBLE);
	}
}
