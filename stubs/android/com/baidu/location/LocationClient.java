// Stand-in for the Baidu location SDK's LocationClient (stubs/, not the real library). The device's
// location is what a mock location gives: the system property "mock.location", as "latitude,longitude"
// (e.g. "39.99,116.31"). Once started, the client hands that fix (location type 61, a GPS fix, no
// address) to its registered listeners, on the main thread; with the property unset it gets no fix, so
// the listeners are not called and no position is made up.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        String mock = System.getProperty("mock.location");
        if (mock == null) {
            return;
        }
        final BDLocation fix = new BDLocation();
        fix.latitude = Double.parseDouble(mock.split(",")[0].trim());
        fix.longitude = Double.parseDouble(mock.split(",")[1].trim());
        fix.locType = 61;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
