package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * One theory exam question of the Theory_New bank (GetExamList / GetErrorList body), kept offline
 * as a JSON list in SystemParamShared ("EXAM_SUB_ONE", "EXAM_SUB_FOUR", "EXAM_SUB_WRONG") and shown
 * one per page by ExamItemsFragment.
 */
public class ExamItem implements Serializable {
	// "QuestionId": 1021, (题目ID)
	// "ChapterId": "3", (章节ID，同 TypeExam.ID)
	// "SpecialType": "2,7", (专项类型ID，逗号分隔)
	// "Difficulty": 3, (难度 1..5，>=3 为难题)
	// "Question": "...", (题目)
	// "OptionA" .. "OptionD": "...", (选项；判断题只有 A=正确 B=错误)
	// "Answer": "A", (正确选项字母；多选题为多个字母，如 "AC")
	// "ImageUrl": "...", (题目图片，可为空)
	// "Analysis": "...", (解析)

	private int QuestionId;
	private String ChapterId;
	private String SpecialType;
	private int Difficulty;
	private String Question;
	private String OptionA;
	private String OptionB;
	private String OptionC;
	private String OptionD;
	private String Answer;
	private String ImageUrl;
	private String Analysis;

	public int getQuestionId() {
		return QuestionId;
	}

	public String getChapterId() {
		return ChapterId;
	}

	/**
	 * Ids of the special types the question belongs to, separated by commas.
	 */
	public String getSpecialType() {
		return SpecialType;
	}

	/**
	 * 1 (easy) to 5; 3 and above count as hard.
	 */
	public int getDifficulty() {
		return Difficulty;
	}

	public String getQuestion() {
		return Question;
	}

	public String getOptionA() {
		return OptionA;
	}

	public String getOptionB() {
		return OptionB;
	}

	/**
	 * Empty for a true/false question, which has only A and B.
	 */
	public String getOptionC() {
		return OptionC;
	}

	public String getOptionD() {
		return OptionD;
	}

	/**
	 * Letters of the right options, e.g. "B", or "AC" for a multiple-choice question.
	 */
	public String getAnswer() {
		return Answer;
	}

	/**
	 * Picture of the question; empty when it has none.
	 */
	public String getImageUrl() {
		return ImageUrl;
	}

	public String getAnalysis() {
		return Analysis;
	}
}
