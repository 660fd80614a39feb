/*
 * Wraps a list of DishesTimeInterval periods in one serializable object; the getter hands back the
 * stored list itself, not a copy.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

public class DishesTimeIntervalVo implements Serializable{
	
	private List<DishesTimeInterval> intervals;


	public List<DishesTimeInterval> getIntervals() {
		return intervals;
	}


	public void setIntervals(List<DishesTimeInterval> intervals) {
		this.intervals = intervals;
	}
	
	
}
