// Stand-in for the Umeng share SDK's UMusic (stubs/, not the real library): music to share, by URL.
package com.umeng.socialize.media;

public class UMusic {

    public UMusic(String url) {
    }
}
