// Stand-in for the Baidu location SDK's BDLocationListener (stubs/, not the real library): told
// each location result of a LocationClient it is registered with.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
