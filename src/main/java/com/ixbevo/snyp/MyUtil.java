/*
 * Static helpers shared by the screens: error logging, OK-only alert dialogs, email format checks
 * and click wiring for the partner-logo block.
 */
package com.ixbevo.snyp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

public class MyUtil {

	/**
	 * PARTENERI and PARTENERI_URL are parallel arrays: view id i opens URL i, so both must keep
	 * the same length and order.
	 */
	private static final int[] PARTENERI = {R.id.main_eyca, R.id.main_adecco, R.id.main_supercard,
			R.id.main_eryica, R.id.main_eurodesk, R.id.main_europeanyouthforum, R.id.main_eac,
			R.id.main_coe, R.id.main_osut};
	private static final String[] PARTENERI_URL = {"http://www.eyca.org/", "http://www.adecco.ro/",
			"http://www.supercard.ro/", "http://eryica.org/", "http://www.eurodesk.org/edesk/",
			"http://www.youthforum.org/", "http://ec.europa.eu/dgs/education_culture/index_en.htm",
			"http://www.coe.int/ro/web/portal/home", "https://www.osut.ro/"};

	public static void printError(String tag, Exception e) {
		// Uses the exception's string form as the message and passes the exception along so its
		// stack trace is logged.
		Log.e(tag, String.valueOf(e), e);
	}

	public static void showAlertMSG(Context context, String title, String msg) {
		// The OK button has no listener; pressing it only dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("OK", null)
				.show();
	}

	public static boolean isEmailValid(String email) {
		// The platform email pattern must match the whole string, not just a part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * The partner-logo row of a list (parteneri_block): each logo opens its web page.
	 */
	public static void setParteneriListener(final Activity context, View view) {
		// Every pass creates its own final Uri, so each listener opens the page for its own logo.
		// Every id must exist in the given view.
		for (int i = 0; i < PARTENERI.length; i++) {
			final Uri page = Uri.parse(PARTENERI_URL[i]);
			view.findViewById(PARTENERI[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands the URI to whatever app handles ACTION_VIEW.
					context.startActivity(new Intent(Intent.ACTION_VIEW, page));
				}
			});
		}
	}
}
