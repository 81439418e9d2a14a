/*
 * Describes one school as mutable state: a numeric id, a name, a short name, an address, a rank, a
 * string school ID, a leader name and three int counters. Each has a getter and setter that store
 * values as given, with no range checks, so negatives are kept. Every string except DeLeader
 * starts as an empty string, DeLeader starts as null, and the counters start at 0. toString prints
 * every field except DeLeader.
 */
package com.telmevo.xxt.dto;

public class SchoolDto extends BaseDto{

	private static final long serialVersionUID = -6672885706978235749L;
	
	private int id;
	
		

		private String deName = "";// 学校名称
		private String shortName = "";// 学校简称
		private String deAddress = "";// 学校地址
		private String dsRank = "";// 学校级别
		private String dsStid = "";// 学校ID
		/**
		 * Unlike the other strings in this class, this field has no initializer, so getDeLeader
		 * returns null until it is set.
		 */
		private String DeLeader;// 校长名字
		/**
		 * These three counters are independent ints that start at 0. No setter compares one
		 * counter with another.
		 */
		private int StudentNum = 0;
		private int CarCount = 0;
		private int MaxStudentNum = 0;
	

	
	
	
	public String getDeLeader() {
			return DeLeader;
		}

		public void setDeLeader(String deLeader) {
			// This assigns without this. because the parameter deLeader differs in case from the
			// field DeLeader.
			DeLeader = deLeader;
		}

	/**
	 * Concatenates the fields into one line, so a string set to null prints as the word null.
	 */
	public String toString(){
		return "SchoolDto [id=" + id +
				", deName=" + deName +
				", shortName=" + shortName +
				", deAddress=" + deAddress +
				", dsRank=" + dsRank +
				", dsStid=" + dsStid +
				", StudentNum=" + StudentNum +
				", CarCount=" + CarCount +
				", MaxStudentNum=" + MaxStudentNum +
				"]";
	}	

	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
	public String getDeName() {
		return deName;
	}

	public void setDeName(String deName) {
		this.deName = deName;
	}
	
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDeAddress() {
		return deAddress;
	}

	public void setDeAddress(String deAddress) {
		this.deAddress = deAddress;
	}

	public String getDsRank() {
		return dsRank;
	}

	public void setDsRank(String dsRank) {
		this.dsRank = dsRank;
	}

	
	public String getDsStid() {
		return dsStid;
	}

	public void setDsStid(String dsStid) {
		this.dsStid = dsStid;
	}

	public int getStudentNum() {
		return StudentNum;
	}

	public void setStudentNum(int studentNum) {
		this.StudentNum = studentNum;
	}

	public int getCarCount() {
		return CarCount;
	}

	public void setCarCount(int carCount) {
		this.CarCount = carCount;
	}

	public int getMaxStudentNum() {
		return MaxStudentNum;
	}

	public void setMaxStudentNum(int maxStudentNum) {
		this.MaxStudentNum = maxStudentNum;
	}
	    
}
