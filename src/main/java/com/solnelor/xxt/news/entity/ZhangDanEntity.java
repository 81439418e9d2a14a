/*
 * Pairs a current entry with an earlier one, each made of a time range, an amount and a course
 * name, all stored as strings. The class has only the six-argument constructor, so code that
 * builds an instance must supply both entries up front; setters can change them later.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class ZhangDanEntity implements Serializable {
	private String tadayTime;//今天的时间段
	private String tadayNamy;//消费金额的时间段
	private String tadayClass;//课程名称
	
	private String yestadyTime;//以前的时间段
	/**
	 * Kept as text, so any summing or comparison of amounts needs parsing by the caller.
	 */
	private String yestadymany;//以前消费的金额
	private String yestadyClass;//以前的课程名称
	
	/**
	 * The order is current time, amount and course, then earlier time, amount and course; because
	 * all six are Strings, a misordered call still compiles.
	 */
	public ZhangDanEntity(String tadayTime, String tadayNamy,
			String tadayClass, String yestadyTime, String yestadymany,
			String yestadyClass) {
		super();
		this.tadayTime = tadayTime;
		this.tadayNamy = tadayNamy;
		this.tadayClass = tadayClass;
		this.yestadyTime = yestadyTime;
		this.yestadymany = yestadymany;
		this.yestadyClass = yestadyClass;
	}
	public String getTadayTime() {
		return tadayTime;
	}
	public void setTadayTime(String tadayTime) {
		this.tadayTime = tadayTime;
	}
	public String getTadayNamy() {
		return tadayNamy;
	}
	public void setTadayNamy(String tadayNamy) {
		this.tadayNamy = tadayNamy;
	}
	public String getTadayClass() {
		return tadayClass;
	}
	public void setTadayClass(String tadayClass) {
		this.tadayClass = tadayClass;
	}
	public String getYestadyTime() {
		return yestadyTime;
	}
	public void setYestadyTime(String yestadyTime) {
		this.yestadyTime = yestadyTime;
	}
	public String getYestadymany() {
		return yestadymany;
	}
	public void setYestadymany(String yestadymany) {
		this.yestadymany = yestadymany;
	}
	public String getYestadyClass() {
		return yestadyClass;
	}
	public void setYestadyClass(String yestadyClass) {
		this.yestadyClass = yestadyClass;
	}
	
	
	
}
