package com.telmevo.xxt.dto;

import com.telmevo.xxt.http.JsonHelper;
import com.telmevo.xxt.util.SystemParamShared;

/**
 * The logged-in user's own place in the online exam ranking. It holds no data of its own: every
 * getter reads what JsonHelper.getTopScoreInfo (RankTable) and the login stored in
 * SystemParamShared, so a new instance always shows the latest ranking reply.
 */
public class MyTopScoreDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;

	/**
	 * The user's rank; 0 when the last ranking reply had no rank for the user.
	 */
	public int getRank() {
		return SystemParamShared.getInt(JsonHelper.TopScore.Rank);
	}

	public String getScore() {
		return SystemParamShared.getString(JsonHelper.TopScore.score);
	}

	/**
	 * Exam duration in seconds, as text.
	 */
	public String getTime() {
		return SystemParamShared.getString(JsonHelper.TopScore.time);
	}

	public String getStuName() {
		return SystemParamShared.getString(JsonHelper.LOGIN.NAME);
	}

	/**
	 * 1 = male.
	 */
	public int getSex() {
		return SystemParamShared.getInt(JsonHelper.TopScore.sex);
	}

	/**
	 * Licence type such as "C1C2" or "A1B1".
	 */
	public String getType() {
		return SystemParamShared.getString(JsonHelper.TopScore.Typ);
	}
}
