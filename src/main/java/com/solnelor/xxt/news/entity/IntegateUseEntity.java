/*
 * Records one points transaction, its time, the points amount and a description, as a bean whose
 * three accessor pairs store and return values unchanged; IntegralSum reads 0 until set.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class IntegateUseEntity implements Serializable {

	// "ApplyTime": "...(交易时间)", IntegralSum": 10(交易积分), "Remark": "..(交易描述)"

	private String ApplyTime;
	private int IntegralSum;
	private String Remark;

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getIntegralSum() {
		return IntegralSum;
	}

	public void setIntegralSum(int integralSum) {
		IntegralSum = integralSum;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

}
