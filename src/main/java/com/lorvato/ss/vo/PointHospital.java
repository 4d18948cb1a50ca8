/*
 * Holds an insured person's name and ID number together with their designated hospitals, each
 * given by code, name, level and district.
 */
package com.lorvato.ss.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 北京社保网定点医疗机构页面的内容：参保人和他的每家定点医院。
 */
public class PointHospital {
	public String name;// 姓名
	public String idCard;// 公民身份号码
	/**
	 * Starts as an empty list, so callers can add to it without a null check.
	 */
	public List<Hospital> hospitals = new ArrayList<Hospital>();

	public static class Hospital {
		public String code;// 医院编码
		public String name;// 医院名称
		public String level;// 医院等级
		public String district;// 所在区县
	}
}
