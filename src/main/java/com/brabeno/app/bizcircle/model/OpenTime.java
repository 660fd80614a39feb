/*
 * Holds one business-hours entry: a day and a time range, both as free-form strings, and whether
 * the entry is enabled.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 营业时间
 */
public class OpenTime implements Serializable{
	
	private String openDay;//开启日期
	private String openTime;//时间段
	private boolean isUsing;//启用与不启用
	
	
	public OpenTime() {}

	public OpenTime(String openDay, String openTime, boolean isUsing) {
		this.openDay = openDay;
		this.openTime = openTime;
		this.isUsing = isUsing;
	}

	@Override
	public String toString() {
		return "OpenTime{" +
				"openDay='" + openDay + '\'' +
				", openTime='" + openTime + '\'' +
				", isUsing=" + isUsing +
				'}';
	}

	public String getOpenDay() {
		return openDay;
	}
	public void setOpenDay(String openDay) {
		this.openDay = openDay;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	/**
	 * Because the getter is isUsing and the setter setUsing, JavaBeans-style tools see a property
	 * named using, not isUsing, although toString prints isUsing.
	 */
	public boolean isUsing() {
		return isUsing;
	}
	public void setUsing(boolean using) {
		isUsing = using;
	}
	
	
	
	
}
