/*
 * Installs itself as the process-wide default uncaught exception handler on the first getInstance
 * call, keeping the handler that was there before. On a crash it logs, broadcasts a fixed action
 * for listeners, then passes the exception on.
 */
package com.lorririx.smart.scan.support;

import android.content.Context;
import android.content.Intent;

import com.lorririx.smart.common.utils.Logger;

import java.lang.Thread.UncaughtExceptionHandler;

public class ScanCrashHandler implements UncaughtExceptionHandler {

	private Context context;
	private static ScanCrashHandler instance;
	private UncaughtExceptionHandler defaultHandler;
	private ScanCrashHandler(Context context){
		this.context = context;
		// The previous handler has to be read before it is replaced, or the chain below would call
		// this handler again.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public static ScanCrashHandler getInstance(Context context){
		// Not synchronized; the context from the first call is kept for all later calls.
		if(instance == null){
			instance = new ScanCrashHandler(context);
		}
		return instance;
	}
	
	// Reports the scan crash to the app through a broadcast, then hands it on to the handler
	// that was installed before.
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		Logger.log("ScanCrashHandler", "---------catch scan exception:");
		Intent it = new Intent();
		it.setAction("com.lorririx.local.scan.exception.action");
		context.sendBroadcast(it);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
