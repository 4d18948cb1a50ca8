/*
 * Holds one region's social-insurance and housing-fund parameters as plain strings. These cover
 * location and household type, lower and upper contribution bases, and personal and company
 * proportions for each insurance kind. Every field has a matching setter and getter that store and
 * return the value unchanged. Nothing is parsed, range-checked or defaulted, so a field left unset
 * stays null and callers must convert numbers themselves.
 */
package com.lorvato.ss.view.bean;

/**
** 省级信息
*/
public class Province {
	private String province; //省份
	private String city; //城市
	private String household; //户口类型
	/**
	 * Bounds are kept as text exactly as set; nothing here checks that the lower value is below
	 * the upper one or that either is numeric.
	 */
	private String insuranceBaseLower; //基数下限
	private String insuranceBaseUpper; //基数上限
	private String fundBaseLower; //公积金基数下限
	/**
	 * Upper bound of the housing-fund base, the pair to fundBaseLower above.
	 */
	private String fundBaseUpper; //基数上限
	/**
	 * Proportions are strings as well; whether they are written as percentages or fractions is not
	 * fixed here, so every reader must parse them the same way as whatever filled them.
	 */
	private String pensionPersonProportion; //养老个人比例
	private String pensionCompanyProportion; //养老企业比例
	private String medicalPersonProportion; //医疗个人比例
	private String medicalCompanyProportion; //医疗企业比例
	private String unemploymentPersonProportion; //失业个人比例
	private String unemploymentCompanyProportion; //失业企业比例
	/**
	 * Work-injury and birth carry only a company proportion; the class has no personal field for
	 * either.
	 */
	private String injuryCompanyProportion; //工伤企业比例
	private String birthCompanyProportion; //生育企业比例
	private String fundPersonProportion; //公积金个人比例
	private String fundCompanyProportion; //公积金企业比例
		
	/**
	 * Each setter stores its argument unchanged, null or empty included, and each getter returns
	 * that same reference, so any conversion to numbers is left to callers.
	 */
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvince() {
		return province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}
	public void setHousehold(String household) {
		this.household = household;
	}
	public String getHousehold() {
		return household;
	}
	public void setInsuranceBaseLower(String insuranceBaseLower) {
		this.insuranceBaseLower = insuranceBaseLower;
	}
	public String getInsuranceBaseLower() {
		return insuranceBaseLower;
	}
	public void setInsuranceBaseUpper(String insuranceBaseUpper) {
		this.insuranceBaseUpper = insuranceBaseUpper;
	}
	public String getInsuranceBaseUpper() {
		return insuranceBaseUpper;
	}
	public void setFundBaseLower(String fundBaseLower) {
		this.fundBaseLower = fundBaseLower;
	}
	public String getFundBaseLower() {
		return fundBaseLower;
	}
	public void setFundBaseUpper(String fundBaseUpper) {
		this.fundBaseUpper = fundBaseUpper;
	}
	public String getFundBaseUpper() {
		return fundBaseUpper;
	}
	public void setPensionPersonProportion(String pensionPersonProportion) {
		this.pensionPersonProportion = pensionPersonProportion;
	}
	public String getPensionPersonProportion() {
		return pensionPersonProportion;
	}
	public void setPensionCompanyProportion(String pensionCompanyProportion) {
		this.pensionCompanyProportion = pensionCompanyProportion;
	}
	public String getPensionCompanyProportion() {
		return pensionCompanyProportion;
	}
	public void setMedicalPersonProportion(String medicalPersonProportion) {
		this.medicalPersonProportion = medicalPersonProportion;
	}
	public String getMedicalPersonProportion() {
		return medicalPersonProportion;
	}
	public void setMedicalCompanyProportion(String medicalCompanyProportion) {
		this.medicalCompanyProportion = medicalCompanyProportion;
	}
	public String getMedicalCompanyProportion() {
		return medicalCompanyProportion;
	}
	public void setUnemploymentPersonProportion(String unemploymentPersonProportion) {
		this.unemploymentPersonProportion = unemploymentPersonProportion;
	}
	public String getUnemploymentPersonProportion() {
		return unemploymentPersonProportion;
	}
	public void setUnemploymentCompanyProportion(
			String unemploymentCompanyProportion) {
		this.unemploymentCompanyProportion = unemploymentCompanyProportion;
	}
	public String getUnemploymentCompanyProportion() {
		return unemploymentCompanyProportion;
	}
	public void setInjuryCompanyProportion(String injuryCompanyProportion) {
		this.injuryCompanyProportion = injuryCompanyProportion;
	}
	public String getInjuryCompanyProportion() {
		return injuryCompanyProportion;
	}
	public void setBirthCompanyProportion(String birthCompanyProportion) {
		this.birthCompanyProportion = birthCompanyProportion;
	}
	public String getBirthCompanyProportion() {
		return birthCompanyProportion;
	}
	public void setFundPersonProportion(String fundPersonProportion) {
		this.fundPersonProportion = fundPersonProportion;
	}
	public String getFundPersonProportion() {
		return fundPersonProportion;
	}
	public void setFundCompanyProportion(String fundCompanyProportion) {
		this.fundCompanyProportion = fundCompanyProportion;
	}
	public String getFundCompanyProportion() {
		return fundCompanyProportion;
	}
}
