package com.telmevo.xxt.dto;

/**
 * The score image url returned by the server; kept in the local DbUtils table.
 */
public class myscorebackDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String scoreimage;

	public String getScoreimage() {
		return scoreimage;
	}

	public void setScoreimage(String scoreimage) {
		this.scoreimage = scoreimage;
	}
}
