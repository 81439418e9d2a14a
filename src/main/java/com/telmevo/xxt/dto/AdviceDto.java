/*
 * Holds one advice entry as plain fields, with the user's side (user, usercontent, userdate) and
 * the reply side (replaydate, replayemail, replycontent, replynum). Only usercontent and
 * replycontent can be read back through getters; the other fields have setters only.
 */
package com.telmevo.xxt.dto;

/**
 * One feedback entry of the user and the reply to it (body.ds of the advice list).
 */
public class AdviceDto extends BaseDto {

	/**
	 * Same value as BaseDto and the other DTOs. Java serialization rejects a stream whose stored
	 * uid differs, so changing it stops instances serialized earlier from being read.
	 */
	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String user;
	private String usercontent;
	private String userdate;
	private String replaydate;
	private String replayemail;
	private String replycontent;
	private String replynum;

	public void setUser(String user) {
		this.user = user;
	}

	public String getUsercontent() {
		return usercontent;
	}

	public void setUsercontent(String usercontent) {
		this.usercontent = usercontent;
	}

	public void setUserdate(String userdate) {
		this.userdate = userdate;
	}

	public void setReplaydate(String replaydate) {
		this.replaydate = replaydate;
	}

	public void setReplayemail(String replayemail) {
		this.replayemail = replayemail;
	}

	public String getReplycontent() {
		return replycontent;
	}

	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}

	public void setReplynum(String replynum) {
		this.replynum = replynum;
	}
}
