/*
 * Holds seven integers captured at construction and, when run, passes them in the same order to
 * host.player.onNativeEvent.
 */
package com.lorririx.smart.play.baseplayer;

class ArgsForwardRunnable implements Runnable {
	final PlayerHost host;
	private final int value1;
	private final int value2;
	private final int value3;
	private final int value4;
	private final int value5;
	private final int value6;
	private final int value7;

	ArgsForwardRunnable(PlayerHost host, int arg1, int arg2, int arg3, int arg4,
			int arg5, int arg6, int arg7) {
		this.host = host;
		value1 = arg1;
		value2 = arg2;
		value3 = arg3;
		value4 = arg4;
		value5 = arg5;
		value6 = arg6;
		value7 = arg7;
	}

	@Override
	public void run() {
		host.player.onNativeEvent(value1, value2, value3, value4, value5, value6, value7);
	}
	
}
