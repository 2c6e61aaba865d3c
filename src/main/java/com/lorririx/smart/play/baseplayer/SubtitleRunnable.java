/*
 * Turns one subtitle callback into message 1024. Style 1 decodes the bytes as GBK, style 0 uses
 * the given string, and any other style sends null. A decoding error is printed and no message is
 * sent.
 */
package com.lorririx.smart.play.baseplayer;

import com.lorririx.smart.common.utils.Logger;

class SubtitleRunnable implements Runnable {
	final SoftPlayer player;
    private final int style;
    private final byte[] data;
    private final String text;

	SubtitleRunnable(SoftPlayer softPlayer, int iStyle, byte[] subText, String str) {
	    player = softPlayer;
	    style = iStyle;
	    data = subText;
	    text = str;
	}

	@Override
	public void run() {
		try {
			String subText = null;
			if (1 == style) {
				subText = new String(data, "GBK");
			} else if (0 == style) {
				subText = text;
			}
			
			if (null != subText) {
				Logger.debug("zzz", "SoftPlayer C2JSubTitleCommon subText---"
						+ subText + "---iStyle---" + style);
				player.notifyMessage(1024, subText);
			} else {
				player.notifyMessage(1024, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
