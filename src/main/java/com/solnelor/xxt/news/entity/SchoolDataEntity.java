package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * One driving school of the school lists (Haohuixueche.GetSchoolListIndex /
 * Theory_New.GetSchoolList body.Table). Levels is the star rating shown in a RatingBar.
 */
public class SchoolDataEntity implements Serializable {
	// "SchoolId": "..", (驾校ID)
	// "SchoolName": "..", (驾校名称)
	// "Address": "..", (地址)
	// "Levels": 4.5, (星级)
	// "MinPrice": "..", (最低价格)
	// "picsrc": "..", (图片)

	private String SchoolId;
	private String SchoolName;
	private String Address;
	private float Levels;
	private String MinPrice;
	private String picsrc;

	public String getSchoolId() {
		return SchoolId;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public String getAddress() {
		return Address;
	}

	public float getLevels() {
		return Levels;
	}

	public String getMinPrice() {
		return MinPrice;
	}

	public String getPicsrc() {
		return picsrc;
	}
}
