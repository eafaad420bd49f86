/*
 * Shows one notification as a dialog-style screen, filling its title and message views from the
 * "title" and "text" intent extras that Notifications supplies when a row is tapped.
 */
package com.ixbevo.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixbevo.snyp.R;

public class NotificationItem extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		this.setContentView(R.layout.custom_dialog);
		Intent i = getIntent();
		
		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText(i.getStringExtra("title"));
		
		TextView msg = (TextView) findViewById(R.id.dialog_msg);
		msg.setText(i.getStringExtra("text"));

	}

}
