// Stand-in for the Umeng share SDK's SHARE_MEDIA (stubs/, not the real library): the platforms
// the app names, plus GENERIC.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    GENERIC, SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
