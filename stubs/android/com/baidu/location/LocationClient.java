// Stand-in for the Baidu location SDK's LocationClient (stubs/, not the real library). There is
// no location service: once started the client gets no fix, so the registered listeners are never
// called and no position is ever made up.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
