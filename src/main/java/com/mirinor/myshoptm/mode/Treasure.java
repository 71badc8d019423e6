/*
 * Holds one goods item as nine string fields with plain getters and setters. Price, number and
 * distance are kept as text, so any arithmetic must parse them first. Fields that are never set
 * stay null.
 */
package com.mirinor.myshoptm.mode;

import java.io.Serializable;

public class Treasure implements Serializable {
	/**
	 * 商品实体类
	 */
	private static final long serialVersionUID = 2468135792468135L;
	private String name;
	private String price;
	private String number;
	private String tid;
	private String photo_url;
	/**
	 * Renaming this field means renaming getCategroy and setCategroy too, and it breaks data
	 * serialized earlier.
	 */
	private String categroy;
	private String brandid;
	private String storeName;
	private String distance;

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
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getPhoto_url() {
		return photo_url;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	public String getCategroy() {
		return categroy;
	}
	public void setCategroy(String categroy) {
		this.categroy = categroy;
	}
	public String getBrandid() {
		return brandid;
	}
	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
