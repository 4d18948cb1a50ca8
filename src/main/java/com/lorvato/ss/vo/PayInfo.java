/*
 * Payment record for one person and company in a district, holding base, company and personal
 * figures for five insurance kinds (pensio, unemployment, injuryJob, birth, medical) plus a date.
 * Every value, amounts included, is a String, so callers must parse before doing arithmetic, and
 * nothing here validates or converts. Instances are filled either by the no-argument constructor
 * and setters or by the full constructor.
 */
package com.lorvato.ss.vo;

public class PayInfo {
	/**
	 * All fields stay null until a setter assigns them.
	 */
	public PayInfo(){}
	/**
	 * Table name constant for stored records of this type.
	 */
	public static final String TABLENAME = "payInfo";
	/**
	 * Row id, kept as a String.
	 */
	private String _id;
	private String name;
	private String companyName;
	/**
	 * District where the payment is made, as text.
	 */
	private String paymentDistrict;
	/**
	 * Each insurance kind has three fields in the same order: Base, Company, Personal.
	 */
	private String pensioBase;
	private String pensioCompany;
	private String pensioPersonal;
	private String unemploymentBase;
	private String unemploymentCompany;
	private String unemploymentPersonal;
	private String injuryJobBase;
	private String injuryJobCompany;
	private String injuryJobPersonal;
	private String birthBase;
	private String birthCompany;
	private String birthPersonal;
	private String medicalBase;
	private String medicalCompany;
	private String medicalPersonal;
	/**
	 * Stored as text; this class fixes no date format.
	 */
	private String date;
	/**
	 * Parameters follow field order exactly; because all twenty are Strings, swapped arguments
	 * still compile, so call sites must keep this order.
	 */
	public PayInfo(String _id, String name, String companyName,
			String paymentDistrict, String pensioBase, String pensioCompany,
			String pensioPersonal, String unemploymentBase,
			String unemploymentCompany, String unemploymentPersonal,
			String injuryJobBase, String injuryJobCompany,
			String injuryJobPersonal, String birthBase, String birthCompany,
			String birthPersonal, String medicalBase, String medicalCompany,
			String medicalPersonal, String date) {
		super();
		this._id = _id;
		this.name = name;
		this.companyName = companyName;
		this.paymentDistrict = paymentDistrict;
		this.pensioBase = pensioBase;
		this.pensioCompany = pensioCompany;
		this.pensioPersonal = pensioPersonal;
		this.unemploymentBase = unemploymentBase;
		this.unemploymentCompany = unemploymentCompany;
		this.unemploymentPersonal = unemploymentPersonal;
		this.injuryJobBase = injuryJobBase;
		this.injuryJobCompany = injuryJobCompany;
		this.injuryJobPersonal = injuryJobPersonal;
		this.birthBase = birthBase;
		this.birthCompany = birthCompany;
		this.birthPersonal = birthPersonal;
		this.medicalBase = medicalBase;
		this.medicalCompany = medicalCompany;
		this.medicalPersonal = medicalPersonal;
		this.date = date;
	}
	/**
	 * Accessors read and write fields directly; setters accept null and any text.
	 */
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getPaymentDistrict() {
		return paymentDistrict;
	}
	public void setPaymentDistrict(String paymentDistrict) {
		this.paymentDistrict = paymentDistrict;
	}
	/**
	 * Getter and setter names follow the field names, pensio spelling included.
	 */
	public String getPensioBase() {
		return pensioBase;
	}
	public void setPensioBase(String pensioBase) {
		this.pensioBase = pensioBase;
	}
	public String getPensioCompany() {
		return pensioCompany;
	}
	public void setPensioCompany(String pensioCompany) {
		this.pensioCompany = pensioCompany;
	}
	public String getPensioPersonal() {
		return pensioPersonal;
	}
	public void setPensioPersonal(String pensioPersonal) {
		this.pensioPersonal = pensioPersonal;
	}
	public String getUnemploymentBase() {
		return unemploymentBase;
	}
	public void setUnemploymentBase(String unemploymentBase) {
		this.unemploymentBase = unemploymentBase;
	}
	public String getUnemploymentCompany() {
		return unemploymentCompany;
	}
	public void setUnemploymentCompany(String unemploymentCompany) {
		this.unemploymentCompany = unemploymentCompany;
	}
	public String getUnemploymentPersonal() {
		return unemploymentPersonal;
	}
	public void setUnemploymentPersonal(String unemploymentPersonal) {
		this.unemploymentPersonal = unemploymentPersonal;
	}
	public String getInjuryJobBase() {
		return injuryJobBase;
	}
	public void setInjuryJobBase(String injuryJobBase) {
		this.injuryJobBase = injuryJobBase;
	}
	public String getInjuryJobCompany() {
		return injuryJobCompany;
	}
	public void setInjuryJobCompany(String injuryJobCompany) {
		this.injuryJobCompany = injuryJobCompany;
	}
	public String getInjuryJobPersonal() {
		return injuryJobPersonal;
	}
	public void setInjuryJobPersonal(String injuryJobPersonal) {
		this.injuryJobPersonal = injuryJobPersonal;
	}
	public String getBirthBase() {
		return birthBase;
	}
	public void setBirthBase(String birthBase) {
		this.birthBase = birthBase;
	}
	public String getBirthCompany() {
		return birthCompany;
	}
	public void setBirthCompany(String birthCompany) {
		this.birthCompany = birthCompany;
	}
	public String getBirthPersonal() {
		return birthPersonal;
	}
	public void setBirthPersonal(String birthPersonal) {
		this.birthPersonal = birthPersonal;
	}
	public String getMedicalBase() {
		return medicalBase;
	}
	public void setMedicalBase(String medicalBase) {
		this.medicalBase = medicalBase;
	}
	public String getMedicalCompany() {
		return medicalCompany;
	}
	public void setMedicalCompany(String medicalCompany) {
		this.medicalCompany = medicalCompany;
	}
	public String getMedicalPersonal() {
		return medicalPersonal;
	}
	public void setMedicalPersonal(String medicalPersonal) {
		this.medicalPersonal = medicalPersonal;
	}
	/**
	 * Returns the date text exactly as stored.
	 */
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	
}
