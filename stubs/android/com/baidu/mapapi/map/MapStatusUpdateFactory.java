// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (stubs/, not the real library).
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
