/*
 * Each field is a getter/setter pair except verDetail, which has a setter only. Ints start at 0
 * and strings at null. A reader of one group must not take the other group's defaults as data.
 */
package com.telmevo.xxt.dto;

/**
 * Filled by two parsers: JsonHelper.getNewVersionInfo sets the version fields (version, verName,
 * verDownUrl, verDetail, isUpdate); JsonHelper.getOrderCarStateing sets the booking-state fields
 * (cod, meg, coachId, coachName, subject). The other group stays at its defaults.
 */
public class VersionDto extends BaseDto {

	private static final long serialVersionUID = -5979251398202402908L;
	private int id;
	/**
	 * Being an int, it compares by number: 12 is greater than 9, whereas as text "12" sorts before
	 * "9".
	 */
	private int version;
	private String verName;
	private String verDownUrl;
	private String verDetail;
	private int isUpdate;
	/**
	 * cod and meg belong to the booking-state group. On a version reply cod stays 0, which cannot
	 * be told apart from a booking reply that sent 0.
	 */
	private int cod;
	private String meg;
	private String coachId;
	private String coachName;
	/**
	 * Also part of the booking-state group, and left at 0 when the instance comes from the version
	 * parser.
	 */
	private int subject;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public String getVerDownUrl() {
		return verDownUrl;
	}

	public void setVerDownUrl(String verDownUrl) {
		this.verDownUrl = verDownUrl;
	}

	public void setVerDetail(String verDetail) {
		this.verDetail = verDetail;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getCod() {
		return cod;
	}

	public void setCod(int cod) {
		this.cod = cod;
	}

	public String getMeg() {
		return meg;
	}

	public void setMeg(String meg) {
		this.meg = meg;
	}

	public String getCoachId() {
		return coachId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}
}
