/*
 * User record holding identity and credential fields (idCard, password) along with personal and
 * insurance details, all as Strings with no validation or conversion. It is filled either through
 * the no-argument constructor and setters or through the fifteen-argument constructor, whose
 * parameter order matches the fields.
 */
package com.lorvato.ss.vo;

public class Users {
	/**
	 * Table name constant for stored users.
	 */
	public static final String TABLENAME = "user";
	/**
	 * Row id, as a String.
	 */
	private String _id;
	private String idCard;
	/**
	 * Stored and returned exactly as given.
	 */
	private String password;
	private String name;
	private String sex;
	private String nationality;
	private String birthday;
	private String insuredCompany;
	private String insuredPaymentDistrict;
	private String payType;
	private String medicareType;
	/**
	 * Kept as text like every other field, so numeric use needs parsing first.
	 */
	private String pensionLife;
	private String medicareLife;
	private String declareWages;
	private String insuranceType;
	/**
	 * Leaves every field null.
	 */
	public Users(){}
	/**
	 * All fifteen parameters are Strings, so a swapped pair still compiles; callers must match the
	 * field order.
	 */
	public Users(String _id, String idCard, String password, String name,
			String sex, String nationality, String birthday,
			String insuredCompany, String insuredPaymentDistrict,
			String payType, String medicareType, String pensionLife,
			String medicareLife, String declareWages, String insuranceType) {
		super();
		this._id = _id;
		this.idCard = idCard;
		this.password = password;
		this.name = name;
		this.sex = sex;
		this.nationality = nationality;
		this.birthday = birthday;
		this.insuredCompany = insuredCompany;
		this.insuredPaymentDistrict = insuredPaymentDistrict;
		this.payType = payType;
		this.medicareType = medicareType;
		this.pensionLife = pensionLife;
		this.medicareLife = medicareLife;
		this.declareWages = declareWages;
		this.insuranceType = insuranceType;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	/**
	 * Returns the stored value unchanged.
	 */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getNationality() {
		return nationality;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getInsuredCompany() {
		return insuredCompany;
	}
	public void setInsuredCompany(String insuredCompany) {
		this.insuredCompany = insuredCompany;
	}
	public String getInsuredPaymentDistrict() {
		return insuredPaymentDistrict;
	}
	public void setInsuredPaymentDistrict(String insuredPaymentDistrict) {
		this.insuredPaymentDistrict = insuredPaymentDistrict;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getMedicareType() {
		return medicareType;
	}
	public void setMedicareType(String medicareType) {
		this.medicareType = medicareType;
	}
	public String getPensionLife() {
		return pensionLife;
	}
	public void setPensionLife(String pensionLife) {
		this.pensionLife = pensionLife;
	}
	public String getMedicareLife() {
		return medicareLife;
	}
	public void setMedicareLife(String medicareLife) {
		this.medicareLife = medicareLife;
	}
	public String getDeclareWages() {
		return declareWages;
	}
	public void setDeclareWages(String declareWages) {
		this.declareWages = declareWages;
	}
	/**
	 * Last of the plain accessors; none of them copies, trims or checks its value.
	 */
	public String getInsuranceType() {
		return insuranceType;
	}
	public void setInsuranceType(String insuranceType) {
		this.insuranceType = insuranceType;
	}
	
	
}
