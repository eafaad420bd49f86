/*
 * Shows the logged-in holder's card on the confirmation layout, with that layout's back and submit
 * buttons hidden. onCreate sends a user request for the stored uid. handlePostResponse then fills
 * the card's text fields from the JSON reply.
 */
package com.ixbevo.snyp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The logged-in holder's virtual card, on GetCardConfirm's card views.
 */
public class MyCard extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.get_card_confirm, vg);
		// Wires the partner logos that the inflated layout contains; this has to come after the
		// inflate.
		setParteneriListener();

		RelativeLayout b = (RelativeLayout) findViewById(R.id.cont_menu_buttton);
		b.setBackgroundResource(R.drawable.menu_selected);
		findViewById(R.id.get_card_back).setVisibility(View.GONE);
		findViewById(R.id.get_card_submit).setVisibility(View.GONE);

		SharedPreferences sp = getSharedPreferences("AppSharedPref", MODE_PRIVATE);
		// With no stored login, uid falls back to 0, and the request is still sent with that
		// value.
		int uid = sp.getInt("uid", 0);
		new PostTask(this).execute("user", "id", uid + "");
	}

	@Override
	protected void handlePostResponse(String service, String response) {
		Log.e(TAG, service + "*******" + response);
		try {
			// Number, birth date and phone come from top-level keys, while name and email come
			// from the object under key "0". A missing key or non-JSON reply throws at that field,
			// so it and every later field keep their previous text.
			JSONObject jobj = new JSONObject(response);
			((TextView) findViewById(R.id.card_no)).setText(jobj.getString("seriecard"));
			((TextView) findViewById(R.id.card_nume)).setText(jobj.getJSONObject("0").getString("user_nicename"));
			((TextView) findViewById(R.id.card_data)).setText("Date of birth: " + jobj.getString("bday"));
			((TextView) findViewById(R.id.card_email)).setText(jobj.getJSONObject("0").getString("user_email"));
			((TextView) findViewById(R.id.card_telefon)).setText(jobj.getString("telefon"));
		} catch (Exception e) {
			MyUtil.printError(TAG, e);
		}
	}
}
