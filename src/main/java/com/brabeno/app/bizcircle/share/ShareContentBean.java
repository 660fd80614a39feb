/*
 * Holds everything QShare needs for one share and can travel between components as a Parcelable.
 * Defaults make a bean ready to share as is: a fixed title and promotional text, the app download
 * URL and the launcher icon, with the other media strings empty so QShare skips them.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, or values
 * land in the wrong fields.
 */
package com.brabeno.app.bizcircle.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabeno.app.bizcircle.util.DownLoadLinkedUtil;

public class ShareContentBean implements Parcelable {

    /**
     * Keeps every field default, so a bare new ShareContentBean() is already shareable.
     */
    public ShareContentBean() {
    }

    /**
     * 分享的类型
     */
    public int shareType;
    public String shareId = "";
    public String shareTitle = "我的智慧校园，有您更精彩！";
    public String shareContent = "遇见精彩校园，我在这里，你呢？\n\n" +
            "\n" + "校园服务，打折优惠，同学、老乡、心仪的人，都在优圈等你来。";
    /**
     * Taken from DownLoadLinkedUtil at construction; it is non-empty, so showShare adds a link
     * card unless this is cleared.
     */
    public String shareUrl = DownLoadLinkedUtil.getDownLoadUrlByFlavor();
    public String shareImageUrl = "";//图片素材
    public String shareVideoUrl = "";//视频素材
    public String shareMusicUrl = "";//音频素材
    public String shareFllow = "";
    public String shareImgPath = "";
    /**
     * Non-zero by default, so QShare falls back to this drawable when no image URL or path is set.
     */
    public int shareImgResId = DownLoadLinkedUtil.getShareIconByFlavor();


    /**
     * Overwrites every default with parcel values in writeToParcel order; shareType is read last
     * although it is declared first.
     */
    protected ShareContentBean(Parcel in) {
        shareId = in.readString();
        shareTitle = in.readString();
        shareContent = in.readString();
        shareUrl = in.readString();
        shareImageUrl = in.readString();
        shareVideoUrl = in.readString();
        shareMusicUrl = in.readString();
        shareFllow = in.readString();
        shareImgPath = in.readString();
        shareImgResId = in.readInt();
        shareType = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareId);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareUrl);
        dest.writeString(shareImageUrl);
        dest.writeString(shareVideoUrl);
        dest.writeString(shareMusicUrl);
        dest.writeString(shareFllow);
        dest.writeString(shareImgPath);
        dest.writeInt(shareImgResId);
        dest.writeInt(shareType);

    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so zero.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild beans and arrays from a Parcel.
     */
    public static final Creator<ShareContentBean> CREATOR = new Creator<ShareContentBean>() {
        @Override
        public ShareContentBean createFromParcel(Parcel in) {
            return new ShareContentBean(in);
        }

        @Override
        public ShareContentBean[] newArray(int size) {
            return new ShareContentBean[size];
        }
    };
}
