/*
 * Holds the native thumbnail library as a lazily created singleton whose getInstance retries the
 * library load on every call until a load has succeeded.
 */
package com.lorririx.smart.core;

import android.content.Context;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.play.config.PlaySettings;

public class MediaInfoCore {

	private static MediaInfoCore sInfoCore = null;
    private static Object sLock = new Object();
	
    private boolean loadSuccess = false;
    private String libPath;
    
    private MediaInfoCore(Context context){
    	libPath = PlaySettings.getInstance(context).getLibPath();
    }
    
    public static MediaInfoCore getInstance(Context context) {
        synchronized (sLock) {
            if (sInfoCore == null) {
                sInfoCore = new MediaInfoCore(context);
            }
            sInfoCore.loadLibrary();
            return sInfoCore;
        }
    }
    
    public boolean isLoadSuccess() {
		return loadSuccess;
	}

	private static final String TAG = "MediaInfoCore";
    
    private void loadLibrary() {
    	if(!loadSuccess){
    		Logger.d(TAG, "loadLibrary:" +libPath );
            try {
    			// The two libraries load in this order, and loadSuccess turns true only after both
    			// loads return, so a failure of either leaves it false for the next attempt.
    			System.load(libPath + "libbfcore.so");
    			System.load(libPath + "libmediainfo.so");
    			loadSuccess = true;
    		} catch (UnsatisfiedLinkError e) {
    			e.printStackTrace();
    			Logger.e(TAG, "Could not load library!", e);
    		}
    	}
    }

    /**
     * Synchronized on the singleton, so native thumbnail calls run one at a time.
     */
    public synchronized native String GetThumbnail(String filePath, int pos, int width, int height, int flags, String outFile);	
}
