/*
 * Account hub reached from the login button once a user is stored; it links to the profile, card
 * and notification screens and shows a badge with the count of unread notifications held in the
 * local database. onCreate draws the badge from the database, starts a getnotifications PostTask
 * for the stored uid and shows a progress dialog. handlePostResponse, matching that same service
 * name, saves the newly listed notifications, redraws the badge and dismisses the dialog.
 */
package com.ixbevo.snyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixbevo.notification.Notifications;

import org.json.JSONArray;
import org.json.JSONException;

public class ContSettings extends BaseActivity {
	 /**
	  * Shown in onCreate and dismissed in handlePostResponse, both after a successful parse and
	  * after a JSON error.
	  */
	 ProgressDialog Dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.cont_settings, vg);
		
		RelativeLayout b = (RelativeLayout) findViewById(R.id.cont_menu_buttton);
		b.setBackgroundResource(R.drawable.menu_selected);
		setParteneriListener();
		
		MyTextView cont_settings = (MyTextView) findViewById(R.id.cont_settings);
		cont_settings.setOnClickListener(contListener);
		
		MyTextView myCard = (MyTextView) findViewById(R.id.my_card);
		myCard.setOnClickListener(cardListener);
		
		MyTextView myNotification = (MyTextView) findViewById(R.id.my_notification);
		myNotification.setOnClickListener(notificationListener);
		
		MyTextView unread = (MyTextView) findViewById(R.id.unread);
		// Status 0 is the value new notifications are saved with; the badge is hidden when the
		// count is 0 and shows the number otherwise.
		int nr = mDbHelper.getNotificationsCount(0); 
		if (nr == 0) {
			unread.setVisibility(View.INVISIBLE);
			
		}
		else {
			unread.setVisibility(View.VISIBLE);
			unread.setText(nr+"");
		}
		SharedPreferences sp = getSharedPreferences("AppSharedPref", MODE_PRIVATE);
		// When no uid is stored, the default here is -1, unlike the 0 used elsewhere, and that -1
		// is sent as the userid.
		int uid = sp.getInt("uid", -1);
		new PostTask(this).execute("getnotifications","userid",uid+"");
		Dialog = new ProgressDialog(this);
		Dialog.setMessage("Te rog sa astepti...");
		Dialog.show();

	}
	
	private View.OnClickListener contListener = new View.OnClickListener() {
		
		
		
		@Override
		public void onClick(View v) {
			SharedPreferences sp = getSharedPreferences("AppSharedPref", MODE_PRIVATE);
			int uid = sp.getInt("uid", 0);
			Intent i = new Intent(getApplicationContext(), ContActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// ContActivity reads this uid extra to request the profile.
			i.putExtra("uid", uid);
			startActivity(i);
			
		}
	};
	
private View.OnClickListener cardListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), MyCard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			
		}
	};

private View.OnClickListener notificationListener = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(getApplicationContext(), Notifications.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
};

@Override
protected void handlePostResponse(String service, String response) {
	Log.e(TAG, service+"*******"+response);
	Log.i("method", service);
	if (service.equalsIgnoreCase("getnotifications")) {
		try {
			// Each element of the reply is itself an array whose items 0 and 1 are saved as title
			// and text with status 0.
			JSONArray jarr = new JSONArray(response);
			
			// The loop starts one past the number of locally stored notifications: with 3 stored
			// and 6 elements in the reply, only indices 4 and 5 are saved.
			for(int i=mDbHelper.getNotificationsCount()+1; i<jarr.length();i++)
			{
				mDbHelper.saveNotification(jarr.getJSONArray(i).getString(0), jarr.getJSONArray(i).getString(1),0);
			}
			// The badge is recounted from the database so it includes what was just saved.
			MyTextView unread = (MyTextView) findViewById(R.id.unread);
			int nr = mDbHelper.getNotificationsCount(0); 
			if (nr == 0) {
				unread.setVisibility(View.INVISIBLE);
			}
			else {
				unread.setVisibility(View.VISIBLE);
				unread.setText(nr+"");
			}
			Dialog.dismiss();
			
		} catch (JSONException e) {
			e.printStackTrace();
			Dialog.dismiss();
		}		
	}
}
}
