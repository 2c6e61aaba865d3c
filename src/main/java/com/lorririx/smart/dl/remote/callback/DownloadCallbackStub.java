package com.lorririx.smart.dl.remote.callback;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder side of DownloadCallback, as an AIDL Stub. The service runs in the app's process, so
 * it calls the stub directly.
 */
public abstract class DownloadCallbackStub extends Binder implements DownloadCallback {

    public DownloadCallbackStub() {
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
