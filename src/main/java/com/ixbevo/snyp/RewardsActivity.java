/*
 * Rewards page: highlights its menu entry, then shows fixed HTML text describing the card's
 * discounts and projects.
 */
package com.ixbevo.snyp;

import android.os.Bundle;
import android.widget.RelativeLayout;

public class RewardsActivity extends TextPage {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button exists only after super.onCreate has set up the base layout.
		RelativeLayout but = (RelativeLayout) findViewById(R.id.rewards_menu_button);
		but.setBackgroundResource(R.drawable.menu_selected);
		showPage("<b>Cardul Euro26</b> ofera posesorilor accesul la o retea de comercianti acceptati, <b>peste 60.000 in toata Europa</b>, de unde pot achizitiona bunuri si servicii cu un discount dinainte anuntat."
				+ "<br><br>Discountul se acceseaza prezentand comerciantului Cardul Euro26 valid."
				+ "<br><br><b>Cardul Euro26</b> ofera posesorilor accesul la o multitudine de proiecte si evenimente special create pentru ei de catre organizatiile partenere EYCA.");
	}
}
