// Stand-in for the Umeng share SDK's ShareAction (stubs/, not the real library). There is no share
// service in this build: open() and share() share nothing and report nothing to the listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class ShareAction {

    public ShareAction(Activity activity) {
    }

    public void setDisplayList(SHARE_MEDIA... list) {
    }

    public void setPlatform(SHARE_MEDIA platform) {
    }

    public void withText(String text) {
    }

    public void withFollow(String follow) {
    }

    public void withMedia(UMImage image) {
    }

    public void withMedia(UMusic music) {
    }

    public void withMedia(UMVideo video) {
    }

    public void withMedia(UMWeb web) {
    }

    public void setCallback(UMShareListener listener) {
    }

    public void open() {
    }

    public void share() {
    }
}
