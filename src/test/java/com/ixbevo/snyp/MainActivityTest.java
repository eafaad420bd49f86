package com.ixbevo.snyp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void homeShowsDiscounts() {
		MainActivity a = start(MainActivity.class);
		waitFor(() -> text(a, R.id.text_discount3).length() > 0);
		assertEquals("10 %", text(a, R.id.text_discount1));
	}
}
