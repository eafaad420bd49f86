/*
 * Marks a FilterCategory entry as one of this group; adds no state.
 */
package com.ixbevo.discounts;

public class FilterValabilitate extends FilterCategory {
	public FilterValabilitate(int id, String name) {
		super(id, name);
	}
}
