package com.solnelor.xxt.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the menu icon APIs (TeJiaChe.GetNewCoachAppMenuInfo / GetNewAppMenuInfo), read whole by
 * Gson.
 */
public class IconInfoEntity implements Serializable {

	private List<ImagItem> body;

	public List<ImagItem> getBody() {
		return body;
	}

	/**
	 * One menu icon.
	 */
	public static class ImagItem implements Serializable {
		// "ImgPath": "..", (图标)
		// "name": "..", (名称)

		private String ImgPath;
		private String name;

		public String getImgPath() {
			return ImgPath;
		}

		public void setImgPath(String imgPath) {
			ImgPath = imgPath;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
