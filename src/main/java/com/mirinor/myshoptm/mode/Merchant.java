/*
 * Holds one merchant's listing data as plain strings, each with a getter and setter that store
 * values unchanged, so parsing price, distance, time or level is left to callers. Being
 * Serializable, a whole merchant can be written and restored through Java serialization.
 */
package com.mirinor.myshoptm.mode;

import java.io.Serializable;

public class Merchant implements Serializable {
    /**
	 * 商家实体类
	 */
	private static final long serialVersionUID = 1357358457361355L;
	/**
	 * No constructor or field initializer is declared, so every field stays null until its setter
	 * runs; for example, a new Merchant's getPhoto() returns null.
	 */
	private String name;
    private String price;
    private String S_volume;
    private String Id;
    private String D_time;
    private String Distance;
    private String Low_price;
    private String Pay_method;
    
    private String level;
    

	private String Photo; 
    
    
    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getS_volume() {
		return S_volume;
	}
	public void setS_volume(String s_volume) {
		S_volume = s_volume;
	}
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
		
	public String getD_time() {
		return D_time;
	}
	public void setD_time(String d_time) {
		D_time = d_time;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getLow_price() {
		return Low_price;
	}
	public void setLow_price(String low_price) {
		Low_price = low_price;
	}
	public String getPay_method() {
		return Pay_method;
	}
	public void setPay_method(String pay_method) {
		Pay_method = pay_method;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	
	
	
	
	
    
}
