/*
 * On logout, this sets every stored login string to "" and every stored login number to -1, then
 * deletes all rows of five local DbUtils tables. The preference reset always finishes first. The
 * table deletes share one try block, so a DbException is printed and the tables after the failing
 * one are left as they are.
 */
package com.telmevo.xxt.util;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.telmevo.xxt.dto.BindIDCardBackDto;
import com.telmevo.xxt.dto.MasterInfoDto;
import com.telmevo.xxt.dto.NewsInfoDto;
import com.telmevo.xxt.dto.StudentInfoDto;
import com.telmevo.xxt.dto.myscorebackDto;

/**
 * 退出登录（或自动登录失败）时清除本地保存的用户数据
 */
public class CacheDataOperation {

	/** 登录时保存的字符串项（JsonHelper.SaveLoginInfo）及自动登录用的密码 */
	private static final String[] LOGIN_STRING_KEYS = { "uid", "userid", "name", "Phone", "Email",
			"Token", "CoachId", "Subject", "CoachName", "userimg", "nickName", "CarNo", "DeviceNo",
			"MaintenancePhone", "passwrod" };

	/** 登录时保存的整数项，-1 表示未设置（"Type" 为 -1 即游客） */
	private static final String[] LOGIN_INT_KEYS = { "Type", "RelationId", "IntervalSeconds",
			"AbnormalSeconds" };

	public static void loginOutClearCache(DbUtils dbUtils) {
		// After this step, readers of these keys get an empty string rather than the last user's
		// value.
		for (String key : LOGIN_STRING_KEYS) {
			SystemParamShared.setString(key, "");
		}
		for (String key : LOGIN_INT_KEYS) {
			SystemParamShared.setInt(key, -1);
		}
		// The deletes run in the order listed; if one throws, the ones after it are skipped.
		try {
			dbUtils.deleteAll(StudentInfoDto.class);
			dbUtils.deleteAll(MasterInfoDto.class);
			dbUtils.deleteAll(BindIDCardBackDto.class);
			dbUtils.deleteAll(myscorebackDto.class);
			dbUtils.deleteAll(NewsInfoDto.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
