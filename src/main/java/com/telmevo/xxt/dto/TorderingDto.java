/*
 * Describes one driving-school listing for display: names, address, price and sale figures, sales
 * and click counts, an ad title, a picture source and the link opened on click. All fields are
 * strings that start as "", so prices and counts must be parsed by the caller. Accessor names keep
 * the m prefix, for example getmSchoolName.
 */
package com.telmevo.xxt.dto;

public class TorderingDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String mSchoolName="";		//驾校
	private String mShortName="";		//驾校 简称
	private String mAddress="";			//地址
	private String mMinPrice="";		//最小价格
	/**
	 * Kept as text like mMinPrice above, and no relation between the two values is enforced here.
	 */
	private String mMinSale="";		    //最小熟悉价格
	private String mSalesCount="";      //销售单数
	private String mClickCount="";      //点击总数
	private String mG_Title="";          //左上角广告标题
	private String mPicSrc="";          //图片
	private String mUrl="";             //点击后的URL
	
	
	public String getmSchoolName() {
		return mSchoolName;
	}
	public void setmSchoolName(String mSchoolName) {
		this.mSchoolName = mSchoolName;
	}
	public String getmShortName() {
		return mShortName;
	}
	public void setmShortName(String mShortName) {
		this.mShortName = mShortName;
	}
	public String getmAddress() {
		return mAddress;
	}
	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}
	public String getmMinPrice() {
		return mMinPrice;
	}
	public void setmMinPrice(String mMinPrice) {
		this.mMinPrice = mMinPrice;
	}
	public String getmMinSale() {
		return mMinSale;
	}
	public void setmMinSale(String mMinSale) {
		this.mMinSale = mMinSale;
	}
	public String getmSalesCount() {
		return mSalesCount;
	}
	public void setmSalesCount(String mSalesCount) {
		this.mSalesCount = mSalesCount;
	}
	public String getmClickCount() {
		return mClickCount;
	}
	public void setmClickCount(String mClickCount) {
		this.mClickCount = mClickCount;
	}
	public String getmG_Title() {
		return mG_Title;
	}
	public void setmG_Title(String mG_Title) {
		this.mG_Title = mG_Title;
	}
	public String getmPicSrc() {
		return mPicSrc;
	}
	public void setmPicSrc(String mPicSrc) {
		this.mPicSrc = mPicSrc;
	}
	public String getmUrl() {
		return mUrl;
	}
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	/**
	 * A static accessor for the serialization version constant; it returns the same number as the
	 * private field and belongs to the class, not to an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
