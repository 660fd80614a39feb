/*
 * Orders cities by their sort letter, placing "@" before every other letter and "#" after every
 * other letter.
 */
package com.brabeno.app.bizcircle.activity.area;

import com.brabeno.app.bizcircle.model.City;

import java.util.Comparator;

/**
 * 自定义的比较器，对显示的汉字进行排序
 *
 */
public class PinyinComparator implements Comparator<City> {

	@Override
	public int compare(City lhs, City rhs) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		
		if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
			return 0;
		} else if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
			return -1;
		} else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")) {
			return 1;
		} else {
			return lhs.getSortLetters().compareTo(rhs.getSortLetters());
		}

	}
}
