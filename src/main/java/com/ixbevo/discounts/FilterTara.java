/*
 * Marks a FilterCategory entry as one of this group; adds no state.
 */
package com.ixbevo.discounts;

public class FilterTara extends FilterCategory {
	public FilterTara(int id, String name) {
		super(id, name);
	}
}
