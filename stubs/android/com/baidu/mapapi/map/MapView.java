// Stand-in for the Baidu map SDK's MapView (stubs/, not the real library): a plain FrameLayout
// with no map drawn in it. Its BaiduMap shows info windows (the views callers put on the map) in
// the middle of it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private BaiduMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this);
        }
        return map;
    }

    /** There are no zoom controls to show. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
