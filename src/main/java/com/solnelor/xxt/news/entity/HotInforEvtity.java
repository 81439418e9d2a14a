package com.solnelor.xxt.news.entity;

import com.telmevo.xxt.dto.JKCFragmentOneDto;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Circle.GetTopTitleList (hot topics of the driving-test circle), read whole by Gson.
 */
public class HotInforEvtity implements Serializable {

	private List<HotItem> body;

	public List<HotItem> getBody() {
		return body;
	}

	/**
	 * A hot topic: a circle post (keys ID, headImg, Content, CommentCount, ...).
	 */
	public static class HotItem extends JKCFragmentOneDto {

		public int getID() {
			return Integer.parseInt(getTitleID());
		}
	}
}
