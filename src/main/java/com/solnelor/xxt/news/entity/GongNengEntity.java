package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * One function entry of a home grid (Theory_New.GetTheoryNewList body.Table): its name, icon and
 * the page it opens.
 */
public class GongNengEntity implements Serializable {
	// "Name": "...", (名称)
	// "ImageAddress": "..", (图标)
	// "UrlAddress": "..", (链接)

	private String Name;
	private String ImageAddress;
	private String UrlAddress;

	public String getName() {
		return Name;
	}

	public String getImageAddress() {
		return ImageAddress;
	}

	public String getUrlAddress() {
		return UrlAddress;
	}
}
