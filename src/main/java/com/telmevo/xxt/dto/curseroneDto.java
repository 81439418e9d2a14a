package com.telmevo.xxt.dto;

/**
 * Income of a coach for one period: the time and the money.
 */
public class curseroneDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	private String time;
	private String money;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
