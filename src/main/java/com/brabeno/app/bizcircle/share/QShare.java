/*
 * Wraps the Umeng social share SDK to share a ShareContentBean either through the share board or
 * straight to one platform. showShare builds a fresh ShareAction from the bean, attaches one image
 * chosen by priority, adds a web link card when a URL is present, and opens the board limited to
 * displaylist. showCustomShare maps a QShareConfig code to one platform and shares text and image
 * at once. Both routes pass the SDK outcome to a QShareListener, and the hosting Activity passes
 * its activity results to the SDK through onResult.
 */
package com.brabeno.app.bizcircle.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;

public class QShare {

    /**
     * Replaced by a new ShareAction on every showShare call, so the media and callback from one
     * share never carry into the next.
     */
    private ShareAction mShareAction;
    /**
     * Must be an Activity: the constructor and both share methods cast it, and the constructor's
     * cast sits outside any try, so a non-Activity context throws ClassCastException there.
     */
    private Context mContext;
    /**
     * Filled by initPlatforms with every SHARE_MEDIA value except GENERIC; public and mutable, so
     * other code can read or change it.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();


    /**
     * The five platforms the share board offers in showShare, in this display order.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE
    };


    public QShare(Context context) {
        mContext = context;
        mShareAction = new ShareAction((Activity) mContext);
        initPlatforms();
    }

    /**
     * Rebuilds platforms from scratch; clear() keeps a repeated call from adding duplicates, and
     * GENERIC is matched by its string form and left out.
     */
    private void initPlatforms() {
        try {
            platforms.clear();
            for (SHARE_MEDIA e : SHARE_MEDIA.values()) {
                if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                    platforms.add(e.toSnsPlatform());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 展示分享
     */
    public void showShare(ShareContentBean shareBean, final QShareListener qShareListener) {

        try {
            mShareAction = new ShareAction((Activity) mContext);
            mShareAction.setDisplayList(displaylist);
            // Only one image is attached: a remote URL wins over a local file path, which wins
            // over a drawable resource id. With the bean's defaults the resource id is non-zero,
            // so the launcher icon is used when both strings are empty.
            if (!TextUtils.isEmpty(shareBean.shareImageUrl)) {
                mShareAction.withMedia(new UMImage(mContext, shareBean.shareImageUrl));
            } else if (!TextUtils.isEmpty(shareBean.shareImgPath)) {
                mShareAction.withMedia(new UMImage(mContext, BitmapFactory.decodeFile(shareBean.shareImgPath)));
            } else if (shareBean.shareImgResId != 0) {
                mShareAction.withMedia(new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), shareBean.shareImgResId)));
            }


            // Each optional part is added only when its string is non-empty; an empty string skips
            // the call entirely.
            if (!TextUtils.isEmpty(shareBean.shareFllow)) {
                mShareAction.withFollow(shareBean.shareFllow);
            }
            if (!TextUtils.isEmpty(shareBean.shareContent)) {
                mShareAction.withText(shareBean.shareContent);
            }
            if (!TextUtils.isEmpty(shareBean.shareMusicUrl)) {
                mShareAction.withMedia(new UMusic(shareBean.shareMusicUrl));//分享音乐
            }
            if (!TextUtils.isEmpty(shareBean.shareVideoUrl)) {
                mShareAction.withMedia(new UMVideo(shareBean.shareVideoUrl));//分享视频
            }

            // A non-empty shareUrl adds a web card on top of the media above. The default bean's
            // shareUrl is the download link, so a default bean always reaches this branch. The
            // thumbnail repeats the same URL, then path, then resource priority, and the
            // description reuses shareContent.
            if (!TextUtils.isEmpty(shareBean.shareUrl)) {
                UMImage image = null;
                if (!TextUtils.isEmpty(shareBean.shareImageUrl)) {
                    image = new UMImage(mContext, shareBean.shareImageUrl);//分享链接播放缩略图
                } else if (!TextUtils.isEmpty(shareBean.shareImgPath)) {
                    image = new UMImage(mContext, BitmapFactory.decodeFile(shareBean.shareImgPath));
                } else if (shareBean.shareImgResId != 0) {
                    image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), shareBean.shareImgResId));
                }

                UMWeb web = new UMWeb(shareBean.shareUrl);//分享链接
                if (!TextUtils.isEmpty(shareBean.shareTitle)) {
                    web.setTitle(shareBean.shareTitle);//标题
                }
                if (image != null) {
                    web.setThumb(image);  //缩略图
                }
                if (!TextUtils.isEmpty(shareBean.shareContent)) {
                    web.setDescription(shareBean.shareContent);//描述
                }
                mShareAction.withMedia(web);
            }


            // Relays the SDK outcome to qShareListener, which must be non-null; onStart is
            // ignored, so callers hear only success, error or cancel.
            mShareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    qShareListener.onShareSucess();

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    qShareListener.onShareError();

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    qShareListener.onShareCancle();

                }
            });
            // Shows the share board; the share itself starts only after the user picks a platform.
            mShareAction.open();
        } catch (Exception e) {
            // Any exception while building the action is only printed, so the listener is not
            // called in that case.
            e.printStackTrace();
        }

    }


    /**
     * Forwards an Activity result to the Umeng SDK; call it from the hosting Activity's
     * onActivityResult with the same three values.
     */
    public static void onResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 展示分享
     *
     * @param platform
     * @param shareBean
     * @param shareListener
     */
    public void showCustomShare(int platform, ShareContentBean shareBean, final QShareListener shareListener) {

        // A null bean returns without sharing and without calling the listener.
        if (shareBean != null) {
            try {
                ShareAction newShareAction = new ShareAction((Activity) mContext);
                // Codes come from QShareConfig; a code matching no case leaves no platform set on
                // the action.
                switch (platform) {

                    case QShareConfig.QShare_QQZONE:
                        newShareAction.setPlatform(SHARE_MEDIA.QZONE);

                        break;

                    case QShareConfig.QShare_QQ:
                        newShareAction.setPlatform(SHARE_MEDIA.QQ);
                        break;
                    case QShareConfig.QShare_WXCC:
                        newShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case QShareConfig.QShare_WX:
                        newShareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                        break;
                    case QShareConfig.QShare_SINA:
                        newShareAction.setPlatform(SHARE_MEDIA.SINA);

                        break;

                }

                // Text is always attached here, even when empty; this route adds no link card,
                // music, video or follow.
                newShareAction.withText(shareBean.shareContent);

                // Same image priority as showShare: URL, then file path, then resource id.
                if (!TextUtils.isEmpty(shareBean.shareImageUrl)) {
                    newShareAction.withMedia(new UMImage(mContext, shareBean.shareImageUrl));
                } else if (!TextUtils.isEmpty(shareBean.shareImgPath)) {
                    newShareAction.withMedia(new UMImage(mContext, BitmapFactory.decodeFile(shareBean.shareImgPath)));
                } else if (shareBean.shareImgResId != 0) {
                    newShareAction.withMedia(new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), shareBean.shareImgResId)));
                }
                newShareAction.setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        shareListener.onShareSucess();

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        shareListener.onShareError();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        shareListener.onShareCancle();

                    }
                });
                // Shares straight to the chosen platform without showing the board.
                newShareAction.share();
            } catch (Exception e) {
                // Errors are printed and swallowed; the listener is not told.
                e.printStackTrace();
            }


        }

    }


}
