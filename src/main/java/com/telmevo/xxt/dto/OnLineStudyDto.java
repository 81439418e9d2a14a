/*
 * Holds one question: its text in exercise, four option fields, the answer, an analysis and a
 * picture path, all as strings. The right answer is kept as text. A check against it must
 * therefore compare strings, such as "3", not the int 3. Each field has a getter and setter except
 * chapter, which is set-only.
 */
package com.telmevo.xxt.dto;

/**
 * One question of the online study / exam bank (GetSubjectExamInformation). answer is the number of the right option as text.
 */
public class OnLineStudyDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	/**
	 * questionId and ID are two separate string fields with their own accessors. Neither is filled
	 * from the other, and the unexposed int id is a third key.
	 */
	private String questionId;
	private String analysis;
	/**
	 * Stored exactly as received. Nothing here checks that it names one of option1 to option4.
	 */
	private String answer;
	private String chapter;
	private String ID;
	private String exercise;
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	/**
	 * Null until setPicPath runs, so a reader must handle a question that has no path.
	 */
	private String picPath;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getExercise() {
		return exercise;
	}

	public void setExercise(String exercise) {
		this.exercise = exercise;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public String getOption4() {
		return option4;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
}
