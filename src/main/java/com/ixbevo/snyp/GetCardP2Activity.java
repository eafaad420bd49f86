/*
 * Fills in the second page of a card application and submits it in two server round trips. The
 * form map comes from the launching intent. onCreate requests the university list, and
 * handlePostResponse loads it into the spinner. The Next listener copies the widget state into the
 * map. If the terms box is checked, it posts "checkuser" with the cnp and email. A "TRUE" reply
 * flattens the whole map into parameters for "getthecard", and that reply opens GetCardConfirm
 * with the map. The form map and the universitate list are shared between these callbacks.
 */
package com.ixbevo.snyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCardP2Activity extends BaseActivity {
	
	/**
	 * Kept in server order. Element i matches spinner position i+1, because position 0 is a blank
	 * placeholder.
	 */
	ArrayList<Universitate> universitate;
	/**
	 * Changed in place by the listeners, then sent as POST parameters and passed on to
	 * GetCardConfirm.
	 */
	HashMap<String, String> form;
	/**
	 * Created only after "checkuser" returns "TRUE". It is dismissed when the "getthecard" reply
	 * arrives.
	 */
	ProgressDialog Dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup)findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.activity_get_card_p2, vg);
		
		setParteneriListener();
		
		RelativeLayout but = (RelativeLayout)findViewById(R.id.get_card_menu_button);
		but.setBackgroundResource(R.drawable.menu_selected);
		
		Intent intent = getIntent();
		// Unchecked cast. The caller must put a HashMap<String, String> under "form", or the later
		// put calls fail.
		form = (HashMap<String, String>) intent.getExtras().get("form");
		
		// The reply comes back through handlePostResponse with the service name "universitate".
		new PostTask(this).execute("universitate");
		
		MyTextView next = (MyTextView)findViewById(R.id.next);
		next.setOnClickListener(getCardListener);
		
		final MyTextView mytext = (MyTextView) findViewById(R.id.universitate_prev);
		final Spinner mysp = (Spinner) findViewById(R.id.universitate);
		
		RadioButton student = (RadioButton)findViewById(R.id.y_student);
		// The change listener fires only on later toggles, so the starting visibility and the
		// "student" entry are set here.
		if (student.isChecked()) {
			form.put("student", "Da");
			mytext.setVisibility(View.VISIBLE);
			mysp.setVisibility(View.VISIBLE);
		} else {
			mytext.setVisibility(View.GONE);
			mysp.setVisibility(View.GONE);
		}
		
		student.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					form.put("student", "Da");
					mytext.setVisibility(View.VISIBLE);
					mysp.setVisibility(View.VISIBLE);
				} else {
					// Unchecking removes the university and card type that Next may have stored.
					// Resetting the spinner to the placeholder means checking the box again starts
					// with no university.
					form.remove("student");
					form.remove("universitate");
					form.remove("cardtype");
					mysp.setSelection(0);
					mytext.setVisibility(View.GONE);
					mysp.setVisibility(View.GONE);
				}
			}
		});		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Expects a JSON array of objects, each with a "universitate" name. For example, two objects
	 * give spinner entries ["", A, B] and a list of two. A parse error is only logged, and the
	 * spinner keeps its previous adapter.
	 */
	private void doFillUniversitate(String response) {
		try {
			
			JSONArray jarr = new JSONArray(response);
			
			List<String> list = new ArrayList<String>();
			universitate = new ArrayList<Universitate>();
			
			// The blank first entry lets position 0 mean "no university chosen".
			list.add("");
			for (int i=0; i<jarr.length(); ++i) {
				JSONObject jobj = jarr.getJSONObject(i);
				list.add(jobj.getString("universitate"));
				universitate.add(new Universitate(jobj));
			}
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, list);
			
			dataAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
			
			Spinner univ = (Spinner)findViewById(R.id.universitate);
			univ.setAdapter(dataAdapter);

		} catch (Exception e) {
			MyUtil.printError(TAG, e);
		}
	}
	
	@Override
	protected void handlePostResponse(String service, String response) {	
		
		Log.e(TAG, service + "*******" + response);
		// Routes each reply by the service name that PostTask recorded.
		if (service.compareTo("universitate") == 0)
			doFillUniversitate(response);
		else if (service.compareTo("getthecard") == 0) {
			Dialog.dismiss();
			Intent i = new Intent(getApplicationContext(), GetCardConfirm.class);
			i.putExtra("form", form);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		
		} else if (service.compareTo( "checkuser" ) == 0) {
			try {
				if (response.compareTo("TRUE") == 0) {
					// Builds service + key/value pairs. For example, a map with 2 entries gives
					// length 5: [0] service, [1] k1, [2] v1, [3] k2, [4] v2. That odd length is
					// what MyHttpPost.send requires.
					String [] params = new String[form.size()*2 + 1];
					String[] keys = form.keySet().toArray(new String[]{});
					for (int i=0; i<keys.length; ++i) {
						params[i*2+1] = keys[i];
						params[i*2+2] = form.get(keys[i]);
					}
					params[0] = "getthecard";
						
					Dialog = new ProgressDialog(GetCardP2Activity.this);
		            Dialog.setMessage("Te rog sa astepti...");
		            Dialog.show();
					
					new PostTask(GetCardP2Activity.this).execute(params);
				} else {
					
					// Any reply other than exactly "TRUE", including the empty string from a
					// failed request, shows the duplicate-account error.
					Intent i = new Intent(getApplicationContext(), CustomDialog.class);
					i.putExtra("error", "Exista deja un cont cu aceasta adresa de email sau cu acelasi CNP");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			} catch (Exception e) {
			}
		}
	}
	
	
   
    private View.OnClickListener getCardListener = new View.OnClickListener() {
		public void onClick(View v) {			
			Spinner univ = (Spinner) findViewById(R.id.universitate);
			// spinner entry 0 is the empty placeholder, so entries are shifted by one
			int pos = univ.getSelectedItemPosition();
			// With the placeholder selected, any earlier "universitate" and "cardtype" values in
			// the map stay as they are.
			if (pos > 0) {
				Universitate u = universitate.get(pos - 1);

				form.put("universitate", String.valueOf(u.id));
				form.put("cardtype", u.card);
			}
						
			RadioButton prieteni = (RadioButton)findViewById(R.id.prieteni);
			RadioButton flyer = (RadioButton)findViewById(R.id.flyer);
			RadioButton alter_r = (RadioButton)findViewById(R.id.altele_r);
			RadioButton banner = (RadioButton)findViewById(R.id.banner);
			RadioButton school = (RadioButton)findViewById(R.id.school);
			// Only the first checked button in this order is used. If none is checked,
			// "hearaboutus" is not set.
			if (prieteni.isChecked())
				form.put("hearaboutus", "Prieteni");
			else if (flyer.isChecked())
				form.put("hearaboutus", "Flyer");
			else if (alter_r.isChecked()) {
				EditText altele = (EditText)findViewById(R.id.altele);
				form.put("hearaboutus", altele.getText().toString());
			}
			else if (banner.isChecked())
				form.put("hearaboutus", "Banner");
			else if (school.isChecked())
				form.put("hearaboutus", "Institutie de invatamant");
			
			CheckBox news = (CheckBox)findViewById(R.id.news);
			// This only adds the key. An unchecked box leaves any value stored by an earlier
			// click.
			if (news.isChecked())
				form.put("newsletteragree", "1");
			
			EditText where_use = (EditText)findViewById(R.id.where_use);
			EditText where_be = (EditText)findViewById(R.id.where_be);
			
			form.put("whereusesnyp", where_use.getText().toString());
			form.put("wherepresentsnyp", where_be.getText().toString());
			
			CheckBox terms = (CheckBox)findViewById(R.id.terms);
			// Sends five strings, service + two pairs. The cnp and email must already be in the
			// map from the launching screen.
			if (terms.isChecked())
				new PostTask(GetCardP2Activity.this).execute("checkuser","cnp",  form.get("cnp"), "email", form.get("email"));
			else {
					   
					   Intent i = new Intent(getApplicationContext(), CustomDialog.class);
		    			i.putExtra("error", "Trebuie sa fiti de acord cu termenii si conditiile euro26 pentru a obtine un card");
		    			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			startActivity(i);
				
			}
		}
	};
		

}
