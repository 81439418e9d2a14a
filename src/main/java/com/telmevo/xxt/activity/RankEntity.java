package com.telmevo.xxt.activity;

import com.telmevo.xxt.dto.TopScoreDto;

/**
 * One row of the online exam ranking as read by Gson from body.Table of GetYueche.getOnLineRank
 * (keys StuName, Sex, score, datee, IdCard, Type; see TopScoreDto).
 */
public class RankEntity extends TopScoreDto {

	private static final long serialVersionUID = -5979251398202402908L;

	/**
	 * Exam duration in seconds.
	 */
	public int getDatee() {
		return Integer.parseInt(getTime());
	}
}
