package com.telmevo.xxt.dto;

import com.solnelor.xxt.news.entity.SchoolInfo;

/**
 * A school course chosen on the school's web page, read by JsonHelper.getJsonExtra from the page's
 * "value" object (keys pid, Price, Sale, sid, StuType). It is the same course as
 * SchoolInfo.SchoolItemInfo.ClassInfo: pid is its PId and sid its SchoolId.
 */
public class SchoolOrderDto extends SchoolInfo.SchoolItemInfo.ClassInfo {

	public void setPid(String pid) {
		setPId(pid);
	}

	public void setSid(String sid) {
		setSchoolId(sid);
	}
}
