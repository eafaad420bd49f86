/*
 * Marks a FilterCategory entry as one of this group; adds no state.
 */
package com.ixbevo.discounts;

public class FilterOrase extends FilterCategory {
	public FilterOrase(int id, String name) {
		super(id, name);
	}
}
