/*
 * Sets up the application process: it stores a static instance, turns logging off, and runs
 * further setup only when the process name equals the app's package name. In that process it
 * prepares the player's native libraries and configures the global image loader. Native library
 * preparation depends on a stored boolean flag whose key includes the package version. The key is
 * built once and cached in soKey, and PlayerPathUtil.init receives it through PlayerInitCallback.
 */
package com.lorririx.localplayer.intl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lorririx.localplayer.intl.util.CpuInfo;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.utils.AppUtils;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.play.config.PlayMode;
import com.lorririx.smart.play.config.PlaySettings;
import com.lorririx.smart.play.utils.PlayerPathUtil;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;

public class LocalPlayerApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static LocalPlayerApplication instance;
    /**
     * Built lazily by getSoKey and reused; compressSoLib hands the same key to the init callback.
     */
    private String                        soKey   = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.setEnabled(false);

        setupIfMainProcess();
    }
    
    // Native libraries and the image loader are only set up in the main process.
    private void setupIfMainProcess() {
        // Returns null when no running process entry matches this pid; the equality check then
        // fails and no setup runs.
        String currentProcessName = getProcessName(getBaseContext());
        Logger.log("LocalPlayerApplication","------currentProcessName = " + currentProcessName);
        // Plain string equality, so a secondary process such as one named with a ":remote" suffix
        // skips native library and image loader setup.
        if ("com.lorririx.localplayer.intl".equals(currentProcessName)) {
            compressSoLib(this);
            initImageLoader(getApplicationContext());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public static LocalPlayerApplication getInstance() {
        return instance;
    }

    public static boolean enabled = true;

    public String getSoKey() {
        // Joins the enum constant name with the package version string, so each app version reads
        // and writes its own key.
        if (soKey == null) {
            soKey = PrefKeys.IS_SO_COMPRESS_SUCCESS.name() + AppUtils.getPackageVersion(this, getPackageName());
        }
        return soKey;
    }
    
    private static void initImageLoader(Context context) {
		// Images are decoded with integer subsampling into RGB_565 bitmaps, which take 2 bytes per
		// pixel instead of 4 for ARGB_8888, and downloaded images are kept in the disk cache.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true)
			.build();
		// Three loader threads run two steps below normal priority. Memory cache entries are
		// weakly referenced, with one cached size per image. Disk file names are MD5 hashes, and
		// LIFO ordering loads the most recently requested image first.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
			.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.memoryCache(new WeakMemoryCache())
			.denyCacheImageMultipleSizesInMemory()
			.threadPoolSize(3)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.defaultDisplayImageOptions(defaultOptions)
			.build();
		ImageLoader.getInstance().init(configuration); 
    }

    private void compressSoLib(Context context) {
        final String soKey = getSoKey();
        PlayerPreferences manager = PlayerPreferences.getInstance(context);
        // When the flag for this version is already true the block is skipped. Otherwise the
        // player is configured for the CPU, play mode is reset to normal, and path setup starts
        // with a callback that carries the same key.
        boolean compressSuccess = manager.getBoolean(soKey);
        Logger.log("LocalPlayerApplication", "-----compressSoLib:--compressSuccess:" + compressSuccess);
        if (!compressSuccess) {
            CpuInfo.configurePlayer(this);
            PlaySettings.getInstance(this).setPlayMode(PlayMode.normal);
            PlayerPathUtil.init(context, new PlayerInitCallback(this, context, soKey));
        }
    }
    
    private String getProcessName(Context context) {  
        int pid = android.os.Process.myPid();   
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
        // Scans the running processes for the entry whose pid equals this process's pid.
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess: mActivityManager.getRunningAppProcesses()) {  
            if (appProcess.pid == pid) {     
                return appProcess.processName;     
            }  
        }  
        return null;  
    }  

}
