package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * One sign-up request a coach received through the coach card (CoachInfo.GetAdmissions body).
 */
public class MySignEntity implements Serializable {
	// "ID": 12, (报名ID)
	// "Name": "..", (姓名)
	// "Tel": "..", (电话)
	// "AddTime": "..", (报名时间)
	// "ClassName": "..", (班型)
	// "StringTypeName": "..", (车型)

	private int ID;
	private String Name;
	private String Tel;
	private String AddTime;
	private String ClassName;
	private String StringTypeName;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getTel() {
		return Tel;
	}

	public String getAddTime() {
		return AddTime;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getStringTypeName() {
		return StringTypeName;
	}
}
