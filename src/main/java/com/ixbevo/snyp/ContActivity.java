/*
 * Profile screen that inflates a form into the shared content area and starts a PostTask for the
 * user service with the id from the uid intent extra. The reply arrives in handlePostResponse,
 * which copies the name, email, phone, birthday and city into the form.
 */
package com.ixbevo.snyp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class ContActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.activity_cont, vg);
		
		RelativeLayout b = (RelativeLayout) findViewById(R.id.cont_menu_buttton);
		b.setBackgroundResource(R.drawable.menu_selected);
		setParteneriListener();
		Intent intent = getIntent();
		// The caller must put a uid extra in the intent, as ContSettings does; getExtras returns
		// null for an intent without extras, and this line then throws.
		int uid = intent.getExtras().getInt("uid");
		new PostTask(this).execute("user","id",uid+"");
		
		
		MyTextView send = (MyTextView) findViewById(R.id.send);
		send.setOnClickListener(finishListener);
	}

	private View.OnClickListener finishListener = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			
			// The send button only closes this screen.
			ContActivity.this.finish();
		}
	};

	private View.OnClickListener homeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void handlePostResponse(String service, String response) {
		Log.e(TAG, response);
		
		EditText name = (EditText) findViewById(R.id.name);
		EditText email = (EditText) findViewById(R.id.email);
		EditText phone = (EditText) findViewById(R.id.phone);
		EditText bday = (EditText) findViewById(R.id.bday);
		EditText city = (EditText) findViewById(R.id.city);
		
		
		
		// The reply must be a JSON object in which key "0" holds an object with user_nicename and
		// user_email, while telefon, bday and localitate sit at the top level; the first missing
		// key or parse error stops the filling there and leaves the remaining fields as they were.
		try {
			JSONObject jobj = new JSONObject(response);
			name.setText(jobj.getJSONObject("0").getString("user_nicename"));
			email.setText(jobj.getJSONObject("0").getString("user_email"));
			phone.setText(jobj.getString("telefon"));
			bday.setText(jobj.getString("bday"));
			city.setText(jobj.getString("localitate"));
			
		} catch (Exception e) {
		}
		
	}
}
