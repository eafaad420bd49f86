/*
 * Information page about the card, showing fixed HTML text with its age range, validity and card
 * types.
 */
package com.ixbevo.snyp;

import android.os.Bundle;

public class WhoIsEuro26 extends TextPage {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base layout must exist before showPage inflates into it.
		super.onCreate(savedInstanceState);
		showPage("<b>Euro26</b> este un card destinat tinerilor <b>pana in 30 de ani</b>, emis de <b>Asociatia Euro26 Romania.</b>"
				+ "<br><br>Cardul se emite <b>gratuit</b> tuturor tinerilor cu varsta cuprinsa intre <b>14 si 30 de ani</b> si are o valabilitate <b>de 4 ani</b>, el putand fi reinnoit in mod gratuit."
				+ "<br><br><b>Exista 2 tipuri de carduri:</b> Euro26 Clasic si Euro26 Student (daca posesorul cardului este student).");
	}
}
