package com.solnelor.xxt.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of ArticleStore.GetScore (the pre-exam forecast), read whole by Gson.
 */
public class BeforExamEntity implements Serializable {

	private Body body;

	public Body getBody() {
		return body;
	}

	/**
	 * Table: the user's average score; Table1: the scores of the latest exams; Result: the
	 * forecast text; BeScore: how many exams the user took.
	 */
	public static class Body implements Serializable {

		private List<UserData> Table;
		private List<ScoreArray> Table1;
		private List<ResultInfo> Result;
		private List<BeSc> BeScore;

		public List<UserData> getTable() {
			return Table;
		}

		public List<ScoreArray> getTable1() {
			return Table1;
		}

		public List<ResultInfo> getResult() {
			return Result;
		}

		public List<BeSc> getBeScore() {
			return BeScore;
		}

		public static class UserData implements Serializable {

			/**
			 * Average score of the user's exams.
			 */
			private String Pingjun;

			public String getPingjun() {
				return Pingjun;
			}
		}

		/**
		 * The score of one exam; also built locally from the offline exam history.
		 */
		public static class ScoreArray implements Serializable {

			private int Score;

			public int getScore() {
				return Score;
			}

			public void setScore(int score) {
				Score = score;
			}
		}

		public static class ResultInfo implements Serializable {

			private String ResultCol;

			public String getResultCol() {
				return ResultCol;
			}
		}

		/**
		 * Number of exams the user took.
		 */
		public static class BeSc implements Serializable {

			private int BeScore;

			public int getBeScore() {
				return BeScore;
			}
		}
	}
}
