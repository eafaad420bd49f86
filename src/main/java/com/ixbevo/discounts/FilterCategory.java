package com.ixbevo.discounts;

/**
 * One entry of a filter group; FilterTara, FilterOrase and FilterValabilitate are the other groups.
 */
public class FilterCategory {
	int id;
	String name;
	boolean selected;

	public FilterCategory(int id, String name) {
		this.id = id;
		this.name = name;
		selected = false;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
