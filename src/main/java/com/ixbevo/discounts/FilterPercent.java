/*
 * Serializable, selectable filter option whose id is the upper bound of a percentage band;
 * getInterval maps 5, 10, 25, 50 and 100 to band labels.
 */
package com.ixbevo.discounts;

import java.io.Serializable;

public class FilterPercent implements Serializable{
	private static final long serialVersionUID = 448207299339193603L;
	int id;
	boolean selected;
	public FilterPercent(int id) {
		this.id = id;
		selected = false;
	}
	public int getID() {
		return id;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Other ids, such as 20, get an empty label.
	 */
	public String getInterval() {
		return (id==5)?"0-5%":
			(id==10)?"6-10%":
				(id==25)?"11-25%":
					(id==50)?"26-50%":
						(id==100)?"51-100%":
							""
				;
	}
}
