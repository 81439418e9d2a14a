package com.telmevo.xxt.exam.dto;

import com.telmevo.xxt.dto.BaseDto;

/**
 * One question of a downloaded question bank (one row of its Excel sheet), saved with DbUtils.
 * fileType tells what filePath points to: 0 = image (or none), 1 = video. deType is the bank the
 * question belongs to (GlobalConstants DE_*).
 */
public class QuestionBankDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String qId;
	private String chapter;
	private String chapterName;
	private String text;
	private String itemA;
	private String itemB;
	private String itemC;
	private String itemD;
	/**
	 * Number of the right item as text: "1" = A … "4" = D.
	 */
	private String correctAnswer;
	private String filePath;
	private int fileType;
	private String analysis;
	private int deType;
	private int type;

	public void setqId(String qId) {
		this.qId = qId;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setItemA(String itemA) {
		this.itemA = itemA;
	}

	public void setItemB(String itemB) {
		this.itemB = itemB;
	}

	public void setItemC(String itemC) {
		this.itemC = itemC;
	}

	public void setItemD(String itemD) {
		this.itemD = itemD;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public void setDeType(int deType) {
		this.deType = deType;
	}

	public void setType(int type) {
		this.type = type;
	}
}
