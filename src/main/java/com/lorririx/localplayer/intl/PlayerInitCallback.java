package com.lorririx.localplayer.intl;

import android.content.Context;
import android.content.Intent;

import com.lorririx.localplayer.intl.util.ServiceUtils;
import com.lorririx.localplayer.intl.services.ThumbnailService;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.play.callback.SoLibCallback;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;

/**
 * Runs after the native player library has been compressed. On success, it records the result and
 * may start thumbnail generation. On failure, it does nothing: nothing is recorded and no service
 * is started.
 */
class PlayerInitCallback
  implements SoLibCallback
{
  PlayerInitCallback(LocalPlayerApplication application, Context context, String soKey)
  {
    this.application = application;
    this.context = context;
    this.soKey = soKey;
  }

  @Override
  public void onSoLibCompressed(boolean success)
  {
    Logger.i("LocalPlayerApplication", "StormUtil>>>>>>>compressSoLib result = " + success);
        if (success)
        {
          // soKey, the application's key for this version, is the preference key. A stored true
          // means the library has been compressed. This is written only on success, so a failed
          // attempt leaves the key unset.
          PlayerPreferences.getInstance(this.context).putBoolean(this.soKey, true);
          boolean isScanSuccess = Prefs.getInstance(this.context).getBoolean(PrefKeys.IS_SCAN_SUCCESS, false);
          // This string must equal ThumbnailService's fully qualified class name. If the class is
          // renamed or moved, the running check never matches, and startService is called even
          // while the service is already running.
          boolean serviceRunning = ServiceUtils.isServiceRunning(this.application.getApplicationContext(), "com.lorririx.localplayer.intl.services.ThumbnailService");
          Logger.d("LocalPlayerApplication", "---------isScanSuccess:" + isScanSuccess + "-----serviceRunning:" + serviceRunning);
          // Start thumbnail generation once a scan has completed, unless it already runs
          if ((isScanSuccess) && (!serviceRunning)) {
            this.application.startService(new Intent(this.application.getApplicationContext(), ThumbnailService.class));
          }
        }
  }
  
  private final Context context;
  private final String soKey;
  final LocalPlayerApplication application;
}
