/*
 * Holds an image entry with its id, image reference, type and a count, as a bean with one getter
 * and setter per field; TId and TCount read 0 until set.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class ImagTranscEntity implements Serializable {
	// "TId": 2, (ID)
	// "TImg": "", (图片)
	// "TType": "..", (类型)
	// "TCount": 10 (数量)

	private int TId;
	private String TImg;
	private String TType;
	private int TCount;

	public int getTId() {
		return TId;
	}

	public void setTId(int tId) {
		TId = tId;
	}

	public String getTImg() {
		return TImg;
	}

	public void setTImg(String tImg) {
		TImg = tImg;
	}

	public String getTType() {
		return TType;
	}

	public void setTType(String tType) {
		TType = tType;
	}

	public int getTCount() {
		return TCount;
	}

	public void setTCount(int tCount) {
		TCount = tCount;
	}

}
