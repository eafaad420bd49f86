package com.ixbevo.snyp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the "error" extra of the card form as an error dialog.
 */
public class CustomDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);

		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText("Eroare");

		TextView msg = (TextView) findViewById(R.id.dialog_msg);
		msg.setText(getIntent().getStringExtra("error"));
	}
}
