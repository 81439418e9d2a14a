/*
 * Holds one paid order's details as mutable state: student type, title, price, order number,
 * school name, an integer status and a picture link, each with a getter and setter. No field has
 * an initializer, so the strings read as null and OrderStatus as 0 until they are set.
 */
package com.telmevo.xxt.dto;

public class PaySuccessOrderDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;

	private String G_StuType;

	private int id;

	private String G_Title;
	private String Price;
	private String OrderNo;
	private String SchoolName;
	private int OrderStatus;
	
	private String PicSrc;
	
	

	public String getG_StuType() {
		return G_StuType;
	}

	public void setG_StuType(String g_StuType) {
		this.G_StuType = g_StuType;
	}

	public String getG_Title() {
		return G_Title;
	}

	public void setG_Title(String g_Title) {
		this.G_Title = g_Title;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	/**
	 * This assigns without this., which works only because the parameter orderNo differs in case
	 * from the field OrderNo. A parameter with the field's exact name would turn the line into a
	 * self-assignment.
	 */
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getPicSrc() {
		return PicSrc;
	}

	public void setPicSrc(String picSrc) {
		PicSrc = picSrc;
	}
	
	
}
