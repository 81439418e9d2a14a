/*
 * Wraps a coach-selection response: an int code, a msg string and a body list of TeacherInfo
 * entries. Each entry describes a coach with school, ratings, a student's name and number, an
 * appointment value, sex and a booking state. The outer class does not implement Serializable
 * while TeacherInfo does, so single entries can be serialized but the wrapper cannot under Java's
 * default scheme.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;
import java.util.List;

public class SelectTeacherEntity {
	/**
	 * "DeName":驾校名称 "CoachId":3348 "CoachName":教练名字 "tenAppraiseRank":1
	 * "AppraiseIdNum":学员证号码 "userHeadmg":相对地址，记得加上 (头像) "StName":学员名字 "oneAppraiseRank":学习态度
	 * "fiveAppraiseRank":操作技能 "Stu_AppointmentNum":约车值 "sex":性别
	 * "AppraiseStart":状态, 1-已被预约，2-待约（准教）
	 */
	
	private int code;
	private String msg;
	/**
	 * body is null until setBody runs; getBody returns that same list, so callers share it with
	 * this object.
	 */
	private List<TeacherInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<TeacherInfo> getBody() {
		return body;
	}

	public void setBody(List<TeacherInfo> body) {
		this.body = body;
	}

	public static class TeacherInfo implements Serializable {

		private String CoachId;
		private String CoachName;
		private String tenAppraiseRank;
		private String AppraiseIdNum;
		/**
		 * userHeadmg holds a relative path for the head image, per the note above, so a base
		 * address must be prefixed before loading it.
		 */
		private String userHeadmg;
		private String StName;
		private String oneAppraiseRank;
		private String fiveAppraiseRank;
		private String Stu_AppointmentNum;
		private String sex;
		/**
		 * AppraiseStart is the only int among the entry fields: 1 means already booked and 2
		 * waiting to be booked, per the note above. An unset entry reads 0, which matches neither
		 * state.
		 */
		private int AppraiseStart;
		private String deName;

		public String getCoachId() {
			return CoachId;
		}

		public void setCoachId(String coachId) {
			CoachId = coachId;
		}

		public String getCoachName() {
			return CoachName;
		}

		public void setCoachName(String coachName) {
			CoachName = coachName;
		}

		public String getTenAppraiseRank() {
			return tenAppraiseRank;
		}

		public void setTenAppraiseRank(String tenAppraiseRank) {
			this.tenAppraiseRank = tenAppraiseRank;
		}

		public String getAppraiseIdNum() {
			return AppraiseIdNum;
		}

		public void setAppraiseIdNum(String appraiseIdNum) {
			AppraiseIdNum = appraiseIdNum;
		}

		public String getUserHeadmg() {
			return userHeadmg;
		}

		public void setUserHeadmg(String userHeadmg) {
			this.userHeadmg = userHeadmg;
		}

		public String getStName() {
			return StName;
		}

		public void setStName(String stName) {
			StName = stName;
		}

		public String getOneAppraiseRank() {
			return oneAppraiseRank;
		}

		public void setOneAppraiseRank(String oneAppraiseRank) {
			this.oneAppraiseRank = oneAppraiseRank;
		}

		public String getFiveAppraiseRank() {
			return fiveAppraiseRank;
		}

		public void setFiveAppraiseRank(String fiveAppraiseRank) {
			this.fiveAppraiseRank = fiveAppraiseRank;
		}

		public String getStu_AppointmentNum() {
			return Stu_AppointmentNum;
		}

		public void setStu_AppointmentNum(String stu_AppointmentNum) {
			Stu_AppointmentNum = stu_AppointmentNum;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public int getAppraiseStart() {
			return AppraiseStart;
		}

		public void setAppraiseStart(int appraiseStart) {
			AppraiseStart = appraiseStart;
		}

		public String getDeName() {
			return deName;
		}

		public void setDeName(String deName) {
			this.deName = deName;
		}

	}
}
