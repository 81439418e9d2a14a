package com.solnelor.xxt.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * body of Article.GetCarArticle (decrypted): one page of car news articles, read by Gson.
 */
public class ZiXunEntity implements Serializable {

	private List<ZiXunList> list;

	public List<ZiXunList> getList() {
		return list;
	}

	/**
	 * One article: its page url, title, author, time ("yyyy-MM-dd HH:mm") and pictures.
	 */
	public static class ZiXunList implements Serializable {
		// "url": "..", (文章链接)
		// "Title": "..", (标题)
		// "UserName": "..", (作者)
		// "AddTime": "2016-05-01 10:20", (发布时间)
		// "popedom": [{"url": ".."}], (图片)

		private String url;
		private String Title;
		private String UserName;
		private String AddTime;
		private List<Imagelist> popedom;

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return Title;
		}

		public String getUserName() {
			return UserName;
		}

		public String getAddTime() {
			return AddTime;
		}

		public List<Imagelist> getPopedom() {
			return popedom;
		}

		/**
		 * One picture of an article.
		 */
		public static class Imagelist implements Serializable {

			private String url;

			public String getUrl() {
				return url;
			}
		}
	}
}
