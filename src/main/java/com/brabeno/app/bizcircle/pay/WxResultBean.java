/*
 * Holds WeChat payment parameters (prepay id, app id, partner id, nonce, timestamp, package and
 * signature) as a Parcelable, so they can travel in an Intent or Bundle.
 */
package com.brabeno.app.bizcircle.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class WxResultBean  implements Parcelable {
	public  String prepayid;
	public   String appid ;
	public  String partnerid;
	public   String nonceStr ;
	public  String timestamp ;
	public   String packag ;
	public   String sign ;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(prepayid);
		dest.writeString(appid);
		dest.writeString(partnerid);
		dest.writeString(nonceStr);
		dest.writeString(timestamp);
		dest.writeString(packag);
		dest.writeString(sign);
	}

	public static final Creator<WxResultBean> CREATOR = new Creator<WxResultBean>() {
		@Override
		public WxResultBean createFromParcel(Parcel source) {
			return new WxResultBean(source);
		}

		@Override
		public WxResultBean[] newArray(int size) {
			return new WxResultBean[size];
		}
	};

	public WxResultBean() {}

	protected WxResultBean(Parcel in) {
		prepayid = in.readString();
		appid = in.readString();
		partnerid = in.readString();
		nonceStr = in.readString();
		timestamp = in.readString();
		packag = in.readString();
		sign = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
