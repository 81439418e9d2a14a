/*
 * Models a person's instalment record, with identity fields on the outer bean and a list of
 * FQdataList entries, one per instalment bid. Callers reach the entries through getBidList, which
 * returns the stored list itself, so changes made through it are seen by this object. Neither
 * class implements Serializable.
 */
package com.solnelor.xxt.news.entity;

import java.util.List;

public class FenQiEntity {
	/**
	 * bidList : 分期记录列表
	 * idnumber : 身份证号
	 * mobile : 手机号
	 * name : 姓名
	 * sex : 性别
	 */

	private String idnumber;
	private String mobile;
	private String name;
	private String sex;
	/**
	 * bidList stays null until setBidList is called, so an empty list and an unset list are
	 * different states that a caller must check separately.
	 */
	private List<FQdataList> bidList;

	public List<FQdataList> getBidList() {
		return bidList;
	}

	public void setBidList(List<FQdataList> bidList) {
		this.bidList = bidList;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Static nested, so an FQdataList can be created without an outer FenQiEntity; bidAmount is
	 * its only numeric field, while rate, periods, status and times are all strings.
	 */
	public static class FQdataList {
		/**
		 * bidAmount bidApr bidAuditSuggest bidAuditTime bidNo bidPeriods
		 * bidStatus bidStatusExplain (例如 还款中) bidTime
		 */

		private int bidAmount;
		private String bidApr;
		private String bidAuditSuggest;
		private String bidAuditTime;
		private String bidNo;
		private String bidPeriods;
		/**
		 * bidStatus holds the status value and bidStatusExplain its readable text, such as the
		 * repayment-in-progress wording noted above; the two are set independently and nothing
		 * keeps them consistent.
		 */
		private String bidStatus;
		private String bidStatusExplain;
		private String bidTime;

		public int getBidAmount() {
			return bidAmount;
		}

		public void setBidAmount(int bidAmount) {
			this.bidAmount = bidAmount;
		}

		public String getBidApr() {
			return bidApr;
		}

		public void setBidApr(String bidApr) {
			this.bidApr = bidApr;
		}

		public String getBidAuditSuggest() {
			return bidAuditSuggest;
		}

		public void setBidAuditSuggest(String bidAuditSuggest) {
			this.bidAuditSuggest = bidAuditSuggest;
		}

		public String getBidAuditTime() {
			return bidAuditTime;
		}

		public void setBidAuditTime(String bidAuditTime) {
			this.bidAuditTime = bidAuditTime;
		}

		public String getBidNo() {
			return bidNo;
		}

		public void setBidNo(String bidNo) {
			this.bidNo = bidNo;
		}

		public String getBidPeriods() {
			return bidPeriods;
		}

		public void setBidPeriods(String bidPeriods) {
			this.bidPeriods = bidPeriods;
		}

		public String getBidStatus() {
			return bidStatus;
		}

		public void setBidStatus(String bidStatus) {
			this.bidStatus = bidStatus;
		}

		public String getBidStatusExplain() {
			return bidStatusExplain;
		}

		public void setBidStatusExplain(String bidStatusExplain) {
			this.bidStatusExplain = bidStatusExplain;
		}

		public String getBidTime() {
			return bidTime;
		}

		public void setBidTime(String bidTime) {
			this.bidTime = bidTime;
		}
	}
}
