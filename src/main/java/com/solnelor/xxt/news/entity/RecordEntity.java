/*
 * Describes one payment record as a bean with one accessor pair per field: id, serial account
 * number, creation time, amount paid, validity flag, school name, fee and assigned class hours.
 */
package com.solnelor.xxt.news.entity;

public class RecordEntity {
	// "Id": 0, (支付情况的ID)
	// "InAccountNo": "..", (流水账号)
	// "CreateTime": "..", (创建时间)

	// "PaidMoney": "..", (已支付款项)
	// "Isinvalid": "...", (0:正常；1：失效)
	// "DeName": "..", (学校名称)
	// "OneCourseMoney": "..", (费用)
	// "ClassTime": ".." (分配的课时数)

	private int Id;
	private String InAccountNo;
	private String CreateTime;
	private String PaidMoney;
	/**
	 * Isinvalid is text holding "0" for a normal record and "1" for an invalid one, per the key
	 * list, so compare it as a string, not as an int.
	 */
	private String Isinvalid;
	private String DeName;
	/**
	 * OneCourseMoney, PaidMoney and ClassTime are strings and need parsing before any sum or
	 * comparison.
	 */
	private String OneCourseMoney;
	private String ClassTime;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getInAccountNo() {
		return InAccountNo;
	}

	public void setInAccountNo(String inAccountNo) {
		InAccountNo = inAccountNo;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getPaidMoney() {
		return PaidMoney;
	}

	public void setPaidMoney(String paidMoney) {
		PaidMoney = paidMoney;
	}

	public String getIsinvalid() {
		return Isinvalid;
	}

	public void setIsinvalid(String isinvalid) {
		Isinvalid = isinvalid;
	}

	public String getDeName() {
		return DeName;
	}

	public void setDeName(String deName) {
		DeName = deName;
	}

	public String getOneCourseMoney() {
		return OneCourseMoney;
	}

	public void setOneCourseMoney(String oneCourseMoney) {
		OneCourseMoney = oneCourseMoney;
	}

	public String getClassTime() {
		return ClassTime;
	}

	public void setClassTime(String classTime) {
		ClassTime = classTime;
	}

}
