/*
 * Keeps one factory per StormSurface and hands out one reused SystemPlayer and one reused
 * SoftPlayer, each created on first use. When getInstance is asked for a different surface, it
 * releases the old factory's players, resets the BasePlayer statics and builds a new factory.
 * createPlayer maps type 1 to the hardware player and types 2 and 3 to the soft player in play
 * mode 0 or 1; a reused player is stopped before it is returned. switchPlayer returns null when no
 * change is needed. The screen diagonal is measured once, kept in a static field and passed to new
 * players.
 */
package com.lorririx.smart.play.baseplayer;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.util.ScreenSize;
import com.lorririx.smart.common.util.ScreenUtils;
import com.lorririx.smart.play.call.BaofengPlayerFactory;
import com.lorririx.smart.play.view.StormSurface;

public class BasePlayerFactory {
	private SystemPlayer hardwarePlayer;
	private SoftPlayer softPlayer;
	private Context context;
	private StormSurface surface;
	private static BasePlayerFactory instance;
	private static double physicalSize;

	private BasePlayerFactory(Context context, StormSurface stormSurface) {
		this.context = context;
		this.surface = stormSurface;
		measurePhysicalSize();
	}

	private String getPlayerName(int basePlayerType) {
		return BaofengPlayerFactory.getBasePlayerName(basePlayerType);
	}

	/**
	 * Returns null for unknown types. Types 2 and 3 return the same SoftPlayer object, so moving
	 * between them only changes its play mode.
	 */
	public final BasePlayer createPlayer(int basePlayerType) {
		SoftPlayer softPlayer = null;
		BasePlayer basePlayer = null;
		switch (basePlayerType) {
		case 1:
			basePlayer = createHardwarePlayer();
			break;
		case 2:
			softPlayer = (SoftPlayer) createSoftPlayer();
			if (null != softPlayer)
				softPlayer.setPlayMode(0);
			basePlayer = softPlayer;
			break;
		case 3:
			softPlayer = (SoftPlayer) createSoftPlayer();
			if (null != softPlayer)
				softPlayer.setPlayMode(1);
			basePlayer = softPlayer;
			break;
		default:
			Logger.error(tag, "unkown basePlayerType:" + basePlayerType);
			return basePlayer;
		}
		return basePlayer;
	}

	/**
	 * Synchronized so that concurrent callers share one instance; reusing the player stops
	 * whatever it is currently playing.
	 */
	private synchronized BasePlayer createHardwarePlayer() {
		if (hardwarePlayer == null) {
			hardwarePlayer = new SystemPlayer(context, surface);
			hardwarePlayer.setPhysicalSize(physicalSize);
		} else {
			hardwarePlayer.stop();
		}
		return hardwarePlayer;
	}

	private synchronized BasePlayer createSoftPlayer() {
		if (null == softPlayer) {
			softPlayer = new SoftPlayer(context, surface);
			softPlayer.setPhysicalSize(physicalSize);
		} else {
			softPlayer.stop();
		}
		return softPlayer;
	}

	private static final String tag = "BasePlayerFactory";

	/**
	 * null means keep the previous player: either there is none or it already has the requested
	 * type.
	 */
	private BasePlayer switchIfNeeded(BasePlayer preBasePlayer, int currentBasePlayerType) {
		if (preBasePlayer == null || preBasePlayer.getBasePlayerType() == currentBasePlayerType)
			return null;
		return createPlayer(currentBasePlayerType);
	}

	// 创建工厂需确保工厂不被重复创建
	public static synchronized BasePlayerFactory getInstance(Context context,
			StormSurface stormSurface) {
		// The same surface returns the existing instance even when the context differs.
		if (null != instance) {
			if (instance.surface == stormSurface) {
				return instance;
			} else {
				instance.release();
				instance = null;
			}
		}
		if (context == null) {
			Logger.error(tag, "context = null");
			return null;
		} else if (stormSurface == null) {
			Logger.warn(tag, "stormSurface is null, play music only!!");
		}
		// 重置静态配置
		BasePlayer.initStatics();
		instance = new BasePlayerFactory(context, stormSurface);
		return instance;
	}

	public void release() {
		if (softPlayer != null) {
			softPlayer.stop();
			softPlayer.releaseSurface();
			softPlayer = null;
		}
		if (hardwarePlayer != null) {
			hardwarePlayer.stop();
			hardwarePlayer.releaseSurface();
			hardwarePlayer = null;
		}
	}

	/**
	 * Returns false when there is no player. The URL is tried on the hardware player only when
	 * type 1 is requested and the player reports buffering; a refused data source shows a toast
	 * and returns false, and every other case returns true.
	 */
	public boolean checkHardwareSupport(BasePlayer basePlayer, int basePlayerType, String url) {
		if (basePlayer != null) {
			if (basePlayerType == 1 && basePlayer.isBuffering()) {
				if (!createHardwarePlayer().setDataSource(url)) {
					Logger.showToast(context, "硬解不支持:" + url, Toast.LENGTH_SHORT);
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * preBasePlayer must be non-null, because the log line calls getBasePlayerType before
	 * switchIfNeeded checks for null. The previous player is stopped only when a new one is
	 * returned.
	 */
	public BasePlayer switchPlayer(BasePlayer preBasePlayer, int currentBasePlayerType) {
		Logger.debug(tag,
				"基本播放器切换为" + getPlayerName(preBasePlayer.getBasePlayerType()) + " -> "
						+ getPlayerName(currentBasePlayerType));
		BasePlayer baseplayer = switchIfNeeded(preBasePlayer,
				currentBasePlayerType);
		if (null != baseplayer) {
			preBasePlayer.stop();
		}
		return baseplayer;
	}

	public void measurePhysicalSize() {
		if (!(context instanceof Activity))
			return;
		// A size above 0.001 is kept, so the measurement happens only once.
		if (physicalSize > 0.001f) {
			return;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int dpi = metrics.densityDpi;
		// 测量屏幕宽高
		ScreenSize screenSize = new ScreenSize();
		ScreenUtils.measure((Activity)context, screenSize);
		int width = screenSize.getWidth();
		int height = screenSize.getHeight();
		// When no density is reported, a 4.5-inch diagonal is used.
		if (dpi <= 0) {
			physicalSize = 4.5;
		} else {
			// Example: 1920x1080 at 480 dpi gives sqrt(3686400 + 1166400) / 480 ≈ 2203 / 480 ≈
			// 4.59 inches.
			physicalSize = Math.sqrt(width * width + height * height)
					/ dpi;
		}
		Logger.info(tag,"mPhysicalSize = " + physicalSize);
	}
}
