/*
 * Holds one comment as five string fields, each with a plain getter and setter and no checks, so
 * any field is null until it is set.
 */
package com.mirinor.myshoptm.mode;

import java.io.Serializable;

public class Comment implements Serializable {
	/**
	 * 评论实体类
	 */
	private static final long serialVersionUID = 1357924680135792L;
	private String content;
	private String grade;
	private String time;
	private String treasure;
	private String userName;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTreasure() {
		return treasure;
	}
	public void setTreasure(String treasure) {
		this.treasure = treasure;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
