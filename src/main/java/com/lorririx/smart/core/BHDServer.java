/*
 * Wraps a native local HTTP server library as a process-wide singleton: getInstance creates the
 * object once and retries loading the .so from the configured library directory on every call
 * until a load succeeds. startBHDServer hands the native start call a config path, the loopback
 * address and port 8561, and getBHDServerPlayPath rewrites playback paths onto that same address
 * once start has returned 0. Every query treats an unloaded library as a server that is not
 * running.
 */
package com.lorririx.smart.core;

import android.content.Context;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.play.config.PlaySettings;

public class BHDServer implements IBHDServer {

	private static final String TAG = "BHDServer";
    private static IBHDServer sInfoBHDServer = null;
    private static Object sLock = new Object();
	private String libPath;
	private Context context;
	
	private boolean serverStarted;
	private boolean isLoadLibrary = false;
	
	
	private BHDServer(Context context) {
		this.context = context;
		libPath = PlaySettings.getInstance(context).getLibPath();
	}
	
	/**
	 * Only the first caller's context is kept; later contexts only trigger another load attempt.
	 */
	public static IBHDServer getInstance(Context context) {
        synchronized (sLock) {
            if (sInfoBHDServer == null) {
                sInfoBHDServer = new BHDServer(context);
            }
            BHDServer bhdServer = (BHDServer) sInfoBHDServer;
			bhdServer.loadLibrary();
            return sInfoBHDServer;
        }
    }
	
	@Override
	public boolean startBHDServer(){
		String configPath = "/data/data/" + context.getPackageName() +"/bhd_server_config.cgi";
		String hostip = "127.0.0.1";
		String port = "8561";
		// Without the library no native call is made: the server counts as not started.
		int ret = isLoadLibrary() ? start(configPath, hostip, port) : -1;
		Logger.i(TAG, "startBHDServer ret = " + ret);
		serverStarted = (ret == 0) ? true : false;
		return serverStarted;
	}
	
	@Override
	public boolean stopBHDServer(){
		if(serverStarted || isLoadLibrary()){
			stop();
		}
		serverStarted = false;
		return true;
	}
	
	@Override
	public String getBHDServerPlayPath(String path){
		return isBHDServerStarted() ? "http://127.0.0.1:8561" + path : path;
	}
	
	@Override
	public boolean isBHDServerStarted(){
		if(!isLoadLibrary()){
			return false;
		}
		return serverStarted;
	}
	
	private boolean isLoadLibrary() {
		return isLoadLibrary;
	}
	
	private void loadLibrary() {
		if(!isLoadLibrary){
			try {
				System.load(libPath + "libbhdserver.so");
				isLoadLibrary = true;
			} catch (UnsatisfiedLinkError e) {
				isLoadLibrary = false;
				e.printStackTrace();
			}
		}
	}
	
	public native int start(String config_path, String ip, String httpPort);
	public native int stop();
}
