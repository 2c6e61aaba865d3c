package com.lorririx.smart.playsdk.g;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The controller's timers: 70017 hides the control bar, 7016 the unlock button, 7015 the screen
 * mode text, 7020 the first-run image. Weak, like PlayerHandler, so a queued message does not keep
 * a released controller.
 */
class ControllerHandler extends Handler {
	private WeakReference<VideoPlayerController> controllerRef;

	ControllerHandler(VideoPlayerController controller) {
		controllerRef = new WeakReference<VideoPlayerController>(controller);
	}

	void release() {
		controllerRef.clear();
	}

	@Override
	public void handleMessage(Message msg) {
		VideoPlayerController controller = controllerRef.get();
		if (controller == null) {
			return;
		}
		switch (msg.what) {
		case 70017:
			controller.hideControlBar();
			break;
		case 7016:
			controller.unlockLayout.setVisibility(View.GONE);
			break;
		case 7015:
			controller.hideScreenMode();
			break;
		case 7020:
			controller.loadingImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
