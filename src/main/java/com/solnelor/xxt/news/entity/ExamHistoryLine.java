/*
 * Holds one past exam result, a score with its exam time and a DiffTime value, as a bean; unlike
 * most entities here it does not implement Serializable.
 */
package com.solnelor.xxt.news.entity;

public class ExamHistoryLine {
	// "DiffTime": 8,
	// "Score": 75, (考试成绩)
	// "Examtime": "..", (考试时间)
	
	private int DiffTime;
	private int Score;
	private String Examtime;

	public ExamHistoryLine() {
	}

	public int getDiffTime() {
		return DiffTime;
	}

	public void setDiffTime(int diffTime) {
		DiffTime = diffTime;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public String getExamtime() {
		return Examtime;
	}

	public void setExamtime(String examtime) {
		Examtime = examtime;
	}
	
	

}
