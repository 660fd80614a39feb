// Stand-in for the Umeng share SDK's SnsPlatform (stubs/, not the real library): a platform as the
// share board lists it.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public SnsPlatform(SHARE_MEDIA platform) {
    }
}
