package com.telmevo.xxt.dto;

/**
 * A post written by the user (JsonHelper.getJKCMyMessage). Same payload as JKCFragmentOneDto; these
 * screens name the post id "titleid".
 */
public class JKCenterMyMessageDto extends JKCFragmentOneDto {

	private static final long serialVersionUID = -5979251398202402908L;

	public String getTitleid() {
		return getTitleID();
	}

	public void setTitleid(String titleid) {
		setTitleID(titleid);
	}
}
