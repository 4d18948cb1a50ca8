package com.lorvato.ss.sortlistview;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	/**
	 * "#" sorts after every letter and two "#" entries compare equal; otherwise plain string
	 * order, e.g. "B" before "C".
	 */
	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 || other2) {
			return (other1 ? 1 : 0) - (other2 ? 1 : 0);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
