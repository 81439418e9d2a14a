package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * One chapter or special type of the theory bank (Theory_New.GetChapterList /
 * GetSpecialTypeList body) with the number of its questions.
 */
public class TypeExam implements Serializable {
	// "ID": 3, (章节/专项ID)
	// "Name": "..", (名称)
	// "Scount": 120, (题数)

	private int ID;
	private String Name;
	private int Scount;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public int getScount() {
		return Scount;
	}
}
