// Stand-in for the Baidu map SDK's MapStatusUpdate (stubs/, not the real library): the map status
// to move to.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
