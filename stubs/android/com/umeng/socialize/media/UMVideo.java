// Stand-in for the Umeng share SDK's UMVideo (stubs/, not the real library): a video to share, by URL.
package com.umeng.socialize.media;

public class UMVideo {

    public UMVideo(String url) {
    }
}
