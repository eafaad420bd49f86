/*
 * Final confirmation page of the card form, highlighting the get-card menu entry and repeating the
 * submitted email address inside fixed HTML text.
 */
package com.ixbevo.snyp;

import android.os.Bundle;
import android.widget.RelativeLayout;

import java.util.HashMap;

/**
 * The card form's last page, for the "form" extra that GetCardConfirm hands on.
 */
public class GetCardEndActivity extends TextPage {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout but = (RelativeLayout) findViewById(R.id.get_card_menu_button);
		but.setBackgroundResource(R.drawable.menu_selected);
		// The intent must carry the form map under "form"; a form with no email key puts the word
		// null into the text.
		HashMap<String, String> form = (HashMap<String, String>) getIntent().getExtras().get("form");
		showPage("<b>Cererea ta pentru cardul Euro26 a fost inregistrata.</b>"
				+ "<br><br>Confirma adresa de email <b>" + form.get("email") + "</b>. Dupa validarea ei, cardul virtual Euro26 este activat in aplicatia de mobil"
				+ " iar in termen de <b>10 zile lucratoare</b> cardul va fi primit si fizic la adresa specificata.");
	}
}
