/*
 * Receives scan-result broadcasts, tells the current ScanListener whether the scan ended normally
 * or with an exception, and then decides whether to start ThumbnailService. The listener is one
 * field replaced by setListener, so only the most recently set listener hears about a scan, and
 * with no listener set the broadcast still goes on to the service check. The service check runs
 * for every broadcast this receiver gets, whatever its action.
 */
package com.lorririx.localplayer.intl.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorririx.localplayer.intl.LocalPlayerApplication;
import com.lorririx.localplayer.intl.util.ServiceUtils;
import com.lorririx.localplayer.intl.services.ThumbnailService;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;

public class LocalScanReceiver extends BroadcastReceiver{
    
    private ScanListener listener;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action match ignores case: the scan action reports true, the exception action
        // reports false, and any other action reports nothing.
        if("com.lorririx.local.scan.action".equalsIgnoreCase(action)){
            if(listener != null){
                listener.onScanFinished(true);
            }
        } else if("com.lorririx.local.scan.exception.action".equalsIgnoreCase(action)){
            if(listener != null){
                listener.onScanFinished(false);
            }
        }
        // Runs after the listener call for every action, so a failed scan can still start the
        // thumbnail service.
        startThumbnailIfNeeded(context);
    }
    
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }
    
    private void startThumbnailIfNeeded(Context context) {
        //--判断是否启动缩略图生成服务
        String soKey = LocalPlayerApplication.getInstance().getSoKey();
        boolean startThumbnail = PlayerPreferences.getInstance(context).getBoolean(soKey);
        boolean serviceRunning = ServiceUtils.isServiceRunning(context, ThumbnailService.class.getName());
        Logger.i("LocalScanReceiver", "------------compress success:" + startThumbnail + " service is running:" + serviceRunning);
        // Starts the service only when the preference under soKey is true and no service with
        // that name is running, so repeated broadcasts do not start it again.
        if(startThumbnail && !serviceRunning){
            Intent intent = new Intent(context, ThumbnailService.class);
            context.startService(intent);
        }
    }
}
