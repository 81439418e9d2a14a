package com.solnelor.xxt.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetArea.GetList (decrypted): the districts below a parent area, read whole by Gson.
 */
public class AddDateilEntity implements Serializable {

	private List<Address> body;

	public List<Address> getBody() {
		return body;
	}

	/**
	 * One district: its id and name.
	 */
	public static class Address implements Serializable {

		private int Id;
		private String Name;

		public int getId() {
			return Id;
		}

		public String getName() {
			return Name;
		}
	}
}
