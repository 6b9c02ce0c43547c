/*
 * Plain serializable holder for ten string fields. Each getter and setter stores or returns the
 * reference unchanged with no validation, so any field may be null, empty or malformed. toString
 * joins all ten fields into one line.
 */
package com.evlevio.bean;

import java.io.Serializable;

public class OcrInfoBean implements Serializable {
	/**
	 * 身份证相关信息
	 */
	private static final long serialVersionUID = 1L;

	public String getIdCardStorageNum() {
		return idCardStorageNum;
	}

	public void setIdCardStorageNum(String idCardStorageNum) {
		this.idCardStorageNum = idCardStorageNum;
	}

	public String getIdCardName() {
		return idCardName;
	}

	public void setIdCardName(String idCardName) {
		this.idCardName = idCardName;
	}

	public String getIdCardGender() {
		return idCardGender;
	}

	public void setIdCardGender(String idCardGender) {
		this.idCardGender = idCardGender;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}

	public String getIdCardBirthday() {
		return idCardBirthday;
	}

	public void setIdCardBirthday(String idCardBirthday) {
		this.idCardBirthday = idCardBirthday;
	}

	public String getIdCardAddress() {
		return idCardAddress;
	}

	public void setIdCardAddress(String idCardAddress) {
		this.idCardAddress = idCardAddress;
	}

	public String getIdCardRace() {
		return idCardRace;
	}

	public void setIdCardRace(String idCardRace) {
		this.idCardRace = idCardRace;
	}

	public String getIssuedBy() {
		return issuedBy;
	}

	public void setIssuedBy(String issuedBy) {
		this.issuedBy = issuedBy;
	}

	public String getValidStartDate() {
		return validStartDate;
	}

	public void setValidStartDate(String validStartDate) {
		this.validStartDate = validStartDate;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	/**
	 * All fields start as null until their setters run. Declaring them after the accessors has no
	 * effect on behaviour.
	 */
	private String idCardStorageNum;
	private String idCardName;
	private String idCardGender;
	private String idCardNumber;
	private String idCardBirthday;
	private String idCardAddress;
	private String idCardRace;
	private String issuedBy;
	/**
	 * Both validity dates are raw strings that are never parsed or checked here, so comparing them
	 * as dates is up to callers.
	 */
	private String validStartDate;
	private String validEndDate;

	@Override
	public String toString() {
		// String concatenation prints "null" for unset fields rather than throwing. Every field,
		// including the number and address, appears in the output.
		return "OcrInfoBean [idCardStorageNum=" + idCardStorageNum + ", idCardName=" + idCardName + ", idCardGender="
				+ idCardGender + ", idCardNumber=" + idCardNumber + ", idCardBirthday=" + idCardBirthday
				+ ", idCardAddress=" + idCardAddress + ", idCardRace=" + idCardRace + ", issuedBy=" + issuedBy
				+ ", validStartDate=" + validStartDate + ", validEndDate=" + validEndDate + "]";
	}

}
