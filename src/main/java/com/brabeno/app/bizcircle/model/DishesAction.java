/*
 * Holds one menu operation as two strings, the endpoint in api and the add or delete marker in
 * button; the setters accept any value without checking it.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 餐牌操作
 */
public class DishesAction implements Serializable{
	
	
	/**
	 * 接口地址
	 */
	private String api;
	/**
	 * 标记，可取值: delete-取消,add-添加
	 */
	private String button;


	public String getApi() {
		return api;
	}


	public void setApi(String api) {
		this.api = api;
	}


	public String getButton() {
		return button;
	}


	public void setButton(String button) {
		this.button = button;
	}
	
	
}
