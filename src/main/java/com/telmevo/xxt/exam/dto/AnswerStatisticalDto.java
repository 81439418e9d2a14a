package com.telmevo.xxt.exam.dto;

import com.telmevo.xxt.dto.BaseDto;

/**
 * Answer record of one question in practice or exam mode, saved with DbUtils when the exam ends:
 * the last option chosen, how often the question was answered in total, right and wrong, whether
 * the last answer was right (1) or not (0), and the score it earned.
 */
public class AnswerStatisticalDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String qId;
	private String lastAnswer;
	private int total;
	private int right;
	private int error;
	private int isRight;
	private float score;

	public String getqId() {
		return qId;
	}

	public void setqId(String qId) {
		this.qId = qId;
	}

	public String getLastAnswer() {
		return lastAnswer;
	}

	public void setLastAnswer(String lastAnswer) {
		this.lastAnswer = lastAnswer;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getIsRight() {
		return isRight;
	}

	public void setIsRight(int isRight) {
		this.isRight = isRight;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
