/*
 * Holds a list of schools under Table. Each SchoolItemInfo carries contact, location, price and
 * description fields plus two nested lists: ClassTable of ClassInfo price entries and UrlTable of
 * UrlInfo link pairs. Every class here implements Serializable, which default Java serialization
 * of a SchoolInfo requires for each object it reaches through the lists. Getters hand back the
 * stored lists themselves, so edits through them change this object.
 */
package com.solnelor.xxt.news.entity;

import java.io.Serializable;
import java.util.List;

public class SchoolInfo implements Serializable {
	/**
	 * Table is null until setTable runs, so callers iterating it must check for null as well as
	 * for an empty list.
	 */
	private List<SchoolItemInfo> Table;

	public List<SchoolItemInfo> getTable() {
		return Table;
	}

	public void setTable(List<SchoolItemInfo> table) {
		Table = table;
	}

	public static class SchoolItemInfo implements Serializable {
		private String SeekTel;

		public String getSeekTel() {
			return SeekTel;
		}

		public void setSeekTel(String seekTel) {
			SeekTel = seekTel;
		}

		private String SchoolId;
		private String SchoolName;
		private String City;
		private String Area;
		private String Address;
		/**
		 * MinPrice is a String, so comparing schools by price needs parsing; as text "900" sorts
		 * after "1200".
		 */
		private String MinPrice;
		private String Summary;
		private String Levels;
		private String picsrc;
		private String url;
		/**
		 * ClassTable and UrlTable are independent lists. Nothing ties an entry in one to an entry
		 * in the other, or checks that a ClassInfo's SchoolId matches this school's SchoolId.
		 */
		private List<ClassInfo> ClassTable;
		private List<UrlInfo> UrlTable;
		
		
		public String getSchoolId() {
			return SchoolId;
		}

		public void setSchoolId(String schoolId) {
			SchoolId = schoolId;
		}

		public String getSchoolName() {
			return SchoolName;
		}

		public void setSchoolName(String schoolName) {
			SchoolName = schoolName;
		}

		public String getCity() {
			return City;
		}

		public void setCity(String city) {
			City = city;
		}

		public String getArea() {
			return Area;
		}

		public void setArea(String area) {
			Area = area;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public String getMinPrice() {
			return MinPrice;
		}

		public void setMinPrice(String minPrice) {
			MinPrice = minPrice;
		}

		public String getLevels() {
			return Levels;
		}

		public void setLevels(String levels) {
			Levels = levels;
		}

		public String getPicsrc() {
			return picsrc;
		}

		public void setPicsrc(String picsrc) {
			this.picsrc = picsrc;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getSummary() {
			return Summary;
		}

		public void setSummary(String summary) {
			Summary = summary;
		}

		public List<ClassInfo> getClassTable() {
			return ClassTable;
		}

		public void setClassTable(List<ClassInfo> classTable) {
			ClassTable = classTable;
		}

		public List<UrlInfo> getUrlTable() {
			return UrlTable;
		}

		public void setUrlTable(List<UrlInfo> urlTable) {
			UrlTable = urlTable;
		}

		/**
		 * Pairs a class information link with a school information link, both kept as strings.
		 */
		public static class UrlInfo implements Serializable {
			private String ClassInfoUrl;
			private String SchoolInfoUrl;

			public String getClassInfoUrl() {
				return ClassInfoUrl;
			}

			public void setClassInfoUrl(String classInfoUrl) {
				ClassInfoUrl = classInfoUrl;
			}

			public String getSchoolInfoUrl() {
				return SchoolInfoUrl;
			}

			public void setSchoolInfoUrl(String schoolInfoUrl) {
				SchoolInfoUrl = schoolInfoUrl;
			}
		}

		public static class ClassInfo implements Serializable {
			private String PId;
			private String SchoolId;
			private String PriceName;
			private String Price;
			/**
			 * IsSale and IsShow are int flags that read 0 until set, while Sale and Price are
			 * strings kept apart from them, so a flag and its value can disagree.
			 */
			private int IsSale;
			private String Sale;
			private int IsShow;
			private String StuType;

			public String getPId() {
				return PId;
			}

			public void setPId(String pId) {
				PId = pId;
			}

			public String getSchoolId() {
				return SchoolId;
			}

			public void setSchoolId(String schoolId) {
				SchoolId = schoolId;
			}

			public String getPriceName() {
				return PriceName;
			}

			public void setPriceName(String priceName) {
				PriceName = priceName;
			}

			public String getPrice() {
				return Price;
			}

			public void setPrice(String price) {
				Price = price;
			}

			public int getIsSale() {
				return IsSale;
			}

			public void setIsSale(int isSale) {
				IsSale = isSale;
			}

			public String getSale() {
				return Sale;
			}

			public void setSale(String sale) {
				Sale = sale;
			}

			public int getIsShow() {
				return IsShow;
			}

			public void setIsShow(int isShow) {
				IsShow = isShow;
			}

			public String getStuType() {
				return StuType;
			}

			public void setStuType(String stuType) {
				StuType = stuType;
			}

		}
	}
}
