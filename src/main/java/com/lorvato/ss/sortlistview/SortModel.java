/*
 * Data bean for one city row; sortLetters is the group letter that PinyinComparator and
 * SortAdapter compare, with "#" ranked last.
 */
package com.lorvato.ss.sortlistview;

/**
 * 城市列表的一行：名称、标签、注册地址和拼音首字母
 */
public class SortModel {

	private String name;
	private String tag;
	private String registerUrl;
	/**
	 * Must not be null once the row is sorted or shown, because the comparator and adapter call
	 * methods on it.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getRegisterUrl() {
		return registerUrl;
	}

	public void setRegisterUrl(String registerUrl) {
		this.registerUrl = registerUrl;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
