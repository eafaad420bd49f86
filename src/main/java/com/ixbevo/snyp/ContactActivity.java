/*
 * Contact page: the base class builds the screen first, then showPage adds fixed HTML contact text
 * below it.
 */
package com.ixbevo.snyp;

import android.os.Bundle;

public class ContactActivity extends TextPage {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("<b>Asociatia Euro26 Romania</b>"
				+ "<br><br>Telefon: <b>000.555.01.23</b>"
				+ "<br>Web: <b>www.cardsite.example</b> (formularul de contact)");
	}
}
