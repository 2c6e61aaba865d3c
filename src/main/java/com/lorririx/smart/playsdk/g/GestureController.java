package com.lorririx.smart.playsdk.g;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lorririx.smart.playsdk.ui.PlayerControls;

/**
 * Gestures on the video (taps, seek, brightness and volume swipes) on the gesture layout.
 * Only the shape the controller builds for now: the gestures themselves are not handled yet.
 */
public class GestureController {
	private final Activity activity;
	private final RelativeLayout gestureLayout;
	private final ControllerHandler handler;
	private PlayerControls listener;
	private PlayerOverlay overlay;

	public GestureController(Activity activity, RelativeLayout gestureLayout, ControllerHandler handler) {
		this.activity = activity;
		this.gestureLayout = gestureLayout;
		this.handler = handler;
	}

	public void setup(PlayerControls listener, PlayerOverlay overlay) {
		this.listener = listener;
		this.overlay = overlay;
	}
}
