/*
 * Describes one image item by id, name, explanatory text, image reference and type, and every
 * accessor passes its value straight through. It shares the TId, TImg and TType field names with
 * ImagTranscEntity, though the two classes are not linked in code.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;

public class ImageDeatil implements Serializable {
	// "TId": 5, (id)
	// "TName": "...", (名称)
	// "TExplain": "..", (介绍)
	// "TImg": "..", (图片)
	// "TType": "..", (类型)

	private int TId;
	private String TName;
	private String TExplain;
	private String TImg;
	private String TType;

	public int getTId() {
		return TId;
	}

	public void setTId(int tId) {
		TId = tId;
	}

	public String getTName() {
		return TName;
	}

	public void setTName(String tName) {
		TName = tName;
	}

	public String getTExplain() {
		return TExplain;
	}

	public void setTExplain(String tExplain) {
		TExplain = tExplain;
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

}
