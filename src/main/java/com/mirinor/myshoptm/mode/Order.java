/*
 * Carries one order's details as plain strings, each with a getter and setter, so price, quantity
 * and the two status fields are stored exactly as given and never validated or parsed here. Being
 * Serializable, a whole order can be written and restored through Java serialization, and the
 * fixed serialVersionUID keeps that form compatible while the fields stay the same.
 */
package com.mirinor.myshoptm.mode;

import java.io.Serializable;

public class Order implements Serializable{
    /**
	 * 订单实体类
	 */
	private static final long serialVersionUID = 1865411511384L;
	//订单ID
	private String id;
	//商品名称
	private String title;
	//商品价格
	private String price;
	//订单状态
	private String order_statue;
	//支付状态
	private String pay_statue;
	//创建时间
	private String creat_time;
	//支付方式
	private String pay_method;
	/**
	 * Brand name and photo sit beside the order's own fields and, like them, stay null until their
	 * setters are called.
	 */
	private String BrandName;
	private String BrandPhoto;
	//商品数量
	private String number;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getOrder_statue() {
		return order_statue;
	}
	public void setOrder_statue(String order_statue) {
		this.order_statue = order_statue;
	}
	public String getPay_statue() {
		return pay_statue;
	}
	public void setPay_statue(String pay_statue) {
		this.pay_statue = pay_statue;
	}
	public String getCreat_time() {
		return creat_time;
	}
	public void setCreat_time(String creat_time) {
		this.creat_time = creat_time;
	}
	public String getPay_method() {
		return pay_method;
	}
	public void setPay_method(String pay_method) {
		this.pay_method = pay_method;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getBrandPhoto() {
		return BrandPhoto;
	}
	public void setBrandPhoto(String brandPhoto) {
		BrandPhoto = brandPhoto;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	
    
}
