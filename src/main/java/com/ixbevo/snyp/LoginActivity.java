/*
 * Handles both login and password-reset requests on one screen. The mode is chosen by whether the
 * password field is visible, which the forgot checkbox toggles. A GCM registration id is obtained
 * first if missing, and it is sent along with the login. When a login succeeds, the reply is read
 * as the numeric user id. It is saved to shared preferences, the main and settings screens are
 * started, and this activity finishes.
 */
package com.ixbevo.snyp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup)findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.activity_login, vg);
		
		RelativeLayout but = (RelativeLayout)findViewById(R.id.cont_menu_buttton);
		but.setBackgroundResource(R.drawable.menu_selected);
		
		//Make call to GCM Register
		if (TextUtils.isEmpty(regId)) {
			//registers with GCM
			regId = registerGCM();
			Log.d("RegisterActivity", "GCM RegId: " + regId);
		} 
		
		MyTextView send = (MyTextView)findViewById(R.id.send);
		send.setOnClickListener(sendListener);
		
		final CheckBox forgotCheck = (CheckBox)findViewById(R.id.forgot_check);
		forgotCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				EditText pass = (EditText)findViewById(R.id.pass);
				if (isChecked)
					pass.setVisibility(View.GONE);
				else
					pass.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void handlePostResponse(String service, String response) {
		Log.e(TAG, response);
	    if ( service.equalsIgnoreCase("checklogin")) {

	    	// Any reply other than "FALSE" is taken as the user id. Integer.parseInt throws
	    	// NumberFormatException on non-numeric text, such as the empty string from a failed
	    	// request.
	    	if (response.compareTo("FALSE") != 0) {

		    	
		    	Intent i = new Intent(getApplicationContext(), MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
		    	Intent settingsIntent = new Intent(getApplicationContext(), ContSettings.class);
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				settingsIntent.putExtra("uid", Integer.parseInt(response));
		    	
				// MainActivity reads this "uid" back, with -1 as the default, when it sends the
				// registration id.
				SharedPreferences sp = getSharedPreferences( "AppSharedPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("uid", Integer.parseInt(response));
                editor.commit();
				
				// MainActivity is started first, so the settings screen ends up on top of it.
				startActivity(settingsIntent);
				finish();
			    	
	    	} else {
	    		
	    		MyUtil.showAlertMSG(this, "Eroare", "Datele sunt incorecte");
			}
	    } else if ( service.equalsIgnoreCase("forgetpassword")) {
	    	
	    	if (response.compareTo("FALSE") == 0) {
	    		MyUtil.showAlertMSG(this, "Eroare", "Parola nu s-a putut reseta");
	    	} else {
	    
	    		MyUtil.showAlertMSG(this, "Succes", "Parola a fost trimisa pe mail");
	    	}
	    }
	  }
	
	
	private View.OnClickListener sendListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			EditText user = (EditText) findViewById(R.id.user);
			EditText pass = (EditText) findViewById(R.id.pass);
			
			//login
			if (pass.getVisibility() == View.VISIBLE)
				new PostTask(LoginActivity.this).execute("checklogin", "email", user.getText().toString(), "password", pass.getText().toString(), "regId", regId);
			//forgot password
			else 
				new PostTask(LoginActivity.this).execute("forgetpassword", "email", user.getText().toString());
		}
	};
}
