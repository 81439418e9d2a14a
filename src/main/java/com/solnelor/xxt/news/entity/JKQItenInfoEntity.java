package com.solnelor.xxt.news.entity;

import com.telmevo.xxt.dto.JKCFragmentOneDto;

import java.io.Serializable;
import java.util.List;

/**
 * body of Circle.GetTitleList (one page of driving-test circle posts), read by Gson.
 */
public class JKQItenInfoEntity implements Serializable {

	private List<Table> Table;

	public List<Table> getTable() {
		return Table;
	}

	/**
	 * One circle post (keys as JKCFragmentOneDto).
	 */
	public static class Table extends JKCFragmentOneDto {

		public String getID() {
			return getTitleID();
		}
	}
}
