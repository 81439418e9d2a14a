package com.telmevo.xxt.dto;

/**
 * One collected article of the user.
 */
public class ColectsInfoDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	/**
	 * 1-based position in the reply, not a server id.
	 */
	private int id;
	private String image;
	private String time;
	private String title;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
