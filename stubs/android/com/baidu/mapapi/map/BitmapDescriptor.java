// Stand-in for the Baidu map SDK's BitmapDescriptor (stubs/, not the real library): a marker icon,
// here the drawable resource it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
