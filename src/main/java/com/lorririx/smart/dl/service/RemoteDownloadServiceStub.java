package com.lorririx.smart.dl.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder a download service returns from onBind, as an AIDL Stub. The service runs in the
 * app's process, so a client receives this object itself and asInterface hands it back; there is
 * no cross-process proxy.
 */
public abstract class RemoteDownloadServiceStub extends Binder implements RemoteDownloadService {
    private static final String DESCRIPTOR = "com.lorririx.smart.dl.service.RemoteDownloadService";

    public RemoteDownloadServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static RemoteDownloadService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (RemoteDownloadService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
