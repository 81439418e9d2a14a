/*
 * Describes one school package listing as mutable state. Every field is a String except the int
 * id, and each string field has one getter and one setter. Prices, sales and click counts
 * therefore stay as text, and callers must parse them before computing. SchoolName through url
 * start as empty strings, while picsrc, Levels, SchoolId and Summary have no initializer and read
 * as null until they are set.
 */
package com.telmevo.xxt.dto;

public class OrderingDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;

	private int id;
	
	/**
	 * This field is separate from PicSrc below. getPicsrc and setPicsrc touch this one, while
	 * getPicSrc and setPicSrc touch the other, and nothing copies between them, so a value set
	 * through one pair is not seen through the other.
	 */
	private String picsrc;

	private String SchoolName = ""; // 学校名称
	private String ShortName = "";// 学校简称
	private String Address = "";// 学校地址
	private String MinPrice = "";// 最低价格
	private String MinSale = "";// 最低特惠价
	private String SalesCount = "";// 年销
	private String ClickCount = "";// 点击数
	private String G_Title = "";// 套餐标题
	private String PicSrc = "";// 图片连接
	private String url = "";
	/**
	 * These three have no initializer, so their getters return null, not an empty string, until a
	 * setter runs.
	 */
	private String Levels;
	private String SchoolId;
	private String Summary;

	public String getSummary() {
		return Summary;
	}

	/**
	 * The field is capitalised and the parameter is lower-case, so this.Summary and summary are
	 * different names, and the assignment reaches the field.
	 */
	public void setSummary(String summary) {
		this.Summary = summary;
	}

	public String getSchoolId() {
		return SchoolId;
	}

	public void setSchoolId(String schoolId) {
		this.SchoolId = schoolId;
	}

	public String getLevels() {
		return Levels;
	}

	public void setLevels(String levels) {
		this.Levels = levels;
	}

	public String getPicsrc() {
		return picsrc;
	}

	public void setPicsrc(String picsrc) {
		this.picsrc = picsrc;
	}

	

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		this.SchoolName = schoolName;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setShortName(String shortName) {
		this.ShortName = shortName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getMinPrice() {
		return MinPrice;
	}

	public void setMinPrice(String minPrice) {
		this.MinPrice = minPrice;
	}

	public String getMinSale() {
		return MinSale;
	}

	public void setMinSale(String minSale) {
		this.MinSale = minSale;
	}

	public String getSalesCount() {
		return SalesCount;
	}

	public void setSalesCount(String salesCount) {
		this.SalesCount = salesCount;
	}

	public String getClickCount() {
		return ClickCount;
	}

	public void setClickCount(String clickCount) {
		this.ClickCount = clickCount;
	}

	public String getG_Title() {
		return G_Title;
	}

	public void setG_Title(String g_Title) {
		this.G_Title = g_Title;
	}

	public String getPicSrc() {
		return PicSrc;
	}

	public void setPicSrc(String picSrc) {
		this.PicSrc = picSrc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * A static accessor for the version constant that reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
