/*
 * One list row holding up to two discounts; the second is null for a lone last discount, and both
 * are null for the end-marker row.
 */
package com.ixbevo.discounts;

public class TwoDiscount {
	Discount discount1, discount2;
	public TwoDiscount(Discount discount1, Discount discount2) {
		this.discount1 = discount1;
		this.discount2 = discount2;
	}
	
	public TwoDiscount(Discount discount1) {
		this.discount1 = discount1;
		this.discount2 = null;
	}
	
	public TwoDiscount() {
		this.discount1 = null;
		this.discount2 = null;
	}

	public Discount getDiscount1() {
		return discount1;
	}

	public Discount getDiscount2() {
		return discount2;
	}
	
}
