/*
 * Carries the details of one payment as a Parcelable, so it can be passed between Android
 * components; PayTool reads totalFee, companyId, energyType and score from it when it builds
 * payment requests.
 */
package com.brabeno.app.bizcircle.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付信息bean
 */
public class PayInfoBean implements Parcelable{
	public String goodsName;// 商品名称
	public String goodsDesc;// 商品描述
	public double singleFee;// 单个商品费用
	public int goodsCount;// 商品数量
	public double totalFee;// 商品总费用
	/**
	 * PayTool.pay takes its payment type as a separate argument and does not read this field.
	 */
	public int payType;// 支付(0为微信,1为支付宝)
	public String companyId;// 商品机构
	public String deviceNum;// 商品设备号
	public int energyType;// 商品能量类型
	public int score;//使用的积分

	public PayInfoBean() {}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsName);
		dest.writeString(goodsDesc);
		dest.writeDouble(singleFee);
		dest.writeInt(goodsCount);
		dest.writeDouble(totalFee);
		dest.writeInt(payType);
		dest.writeString(companyId);
		dest.writeString(deviceNum);
		dest.writeInt(energyType);
		dest.writeInt(score);
	}

	public static final Creator<PayInfoBean> CREATOR = new Creator<PayInfoBean>() {
		@Override
		public PayInfoBean createFromParcel(Parcel source) {
			return new PayInfoBean(source);
		}

		@Override
		public PayInfoBean[] newArray(int size) {
			return new PayInfoBean[size];
		}
	};

	protected PayInfoBean(Parcel in) {
		goodsName = in.readString();
		goodsDesc = in.readString();
		singleFee = in.readDouble();
		goodsCount = in.readInt();
		totalFee = in.readDouble();
		payType = in.readInt();
		companyId = in.readString();
		deviceNum = in.readString();
		energyType = in.readInt();
		score = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
