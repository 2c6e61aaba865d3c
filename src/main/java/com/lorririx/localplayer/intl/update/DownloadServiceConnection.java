/*
 * Connects UpdateDialog to the remote download service. On connection it turns the binder into a
 * RemoteDownloadService and registers the dialog's download callback, so progress reaches
 * UpdateDownloadListener. On disconnection it only logs, and only while the dialog is still
 * reachable.
 */
package com.lorririx.localplayer.intl.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.dl.remote.callback.DownloadCallback;
import com.lorririx.smart.dl.service.RemoteDownloadService;
import com.lorririx.smart.dl.service.RemoteDownloadServiceStub;

import java.lang.ref.WeakReference;

class DownloadServiceConnection implements ServiceConnection {
    /**
     * Weak, so this connection, which the system holds while bound, does not by itself keep the
     * dialog from being collected.
     */
    WeakReference<UpdateDialog> dialogRef;
    DownloadCallback listener;

    public DownloadServiceConnection(UpdateDialog dialog, DownloadCallback downloadListener) {
        dialogRef = new WeakReference<>(dialog);
        listener = downloadListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        RemoteDownloadService downloadService = RemoteDownloadServiceStub.asInterface(service);
        // A RemoteException here is only printed, and the connection is still logged as made.
        try {
            downloadService.registerCallback(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Logger.d("UpdateDialog", "remote download service connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        UpdateDialog updateDialog = dialogRef.get();
        if (updateDialog != null) {
            Logger.d("UpdateDialog", "remote download service disconnected");
        }
    }
}
