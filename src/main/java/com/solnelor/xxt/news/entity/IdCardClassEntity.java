/*
 * Represents one course offering as a bean that stores and returns each value unchanged: id, name,
 * type code and type name, description, price, owning user id and a deletion flag.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class IdCardClassEntity implements Serializable {
	// "Id": 1, (id)
	// "ClassContext": ".." (课程说明)
	// "ClassName": "...", (课程名称)
	// "ClassType": "..", (课程类型)

	// "ClassPrice": "...", (课程价格)
	// "UserId": 5, (用户id)
	// "IsDel": 0, (是否删除)
	// "ClasstTypeName": "..." (课程名称)

	private int Id;
	private String ClassContext;
	private String ClassName;
	private String ClassType;
	/**
	 * ClassPrice is a String, so arithmetic or comparison on prices requires parsing it first.
	 */
	private String ClassPrice;
	private int UserId;
	/**
	 * IsDel is an int flag, 0 in the sample above for a record that is not deleted; a newly
	 * constructed object also reads 0 until it is set.
	 */
	private int IsDel;
	private String ClasstTypeName;

	public String getClasstTypeName() {
		return ClasstTypeName;
	}

	public void setClasstTypeName(String classtTypeName) {
		ClasstTypeName = classtTypeName;
	}

	public String getClassContext() {
		return ClassContext;
	}

	public void setClassContext(String classContext) {
		ClassContext = classContext;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getClassType() {
		return ClassType;
	}

	public void setClassType(String classType) {
		ClassType = classType;
	}

	public String getClassPrice() {
		return ClassPrice;
	}

	public void setClassPrice(String classPrice) {
		ClassPrice = classPrice;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getIsDel() {
		return IsDel;
	}

	public void setIsDel(int isDel) {
		IsDel = isDel;
	}

}
