package com.lorririx.smart.dl.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.lorririx.smart.dl.remote.callback.DownloadCallback;

/**
 * What a client of the bound download service may ask of it.
 */
public interface RemoteDownloadService extends IInterface {

    void registerCallback(DownloadCallback callback) throws RemoteException;
}
