/*
 * Collects the first page of a card application form, checks it, and then either shows the
 * collected errors in a dialog or passes the values on to the second page. onCreate builds the
 * birth-year spinner and requests the judet list. handlePostResponse fills the judet spinner, and
 * each judet selection requests and fills the localitate spinner. The next button's listener
 * copies every field into the shared form map, turns each failing field red and appends messages
 * to the shared error string, which checkCNP also appends to. The map goes to GetCardP2Activity
 * only when no check failed.
 */
package com.ixbevo.snyp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCardP1Activity extends BaseActivity {

	/**
	 * Created in onCreate and filled by the next listener on each click. Repeat clicks overwrite
	 * the same keys, and "cetatenia" is added after the checks.
	 */
	HashMap<String, String> form;
	/**
	 * Holds the messages for the dialog. The listener resets it at the start of each click, and
	 * both the listener and checkCNP append to it.
	 */
	String error = "";
	/**
	 * Set true by any failed check during one click; it decides between the error dialog and the
	 * next page.
	 */
	boolean incomplet = false;
	View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText fname = (EditText) findViewById(R.id.fname);
			EditText lname = (EditText) findViewById(R.id.lname);
			EditText strada = (EditText) findViewById(R.id.strada);
			EditText nr = (EditText) findViewById(R.id.nr);
			EditText bloc = (EditText) findViewById(R.id.bloc);
			EditText scara = (EditText) findViewById(R.id.scara);
			EditText ap = (EditText) findViewById(R.id.ap);
			EditText cnp = (EditText) findViewById(R.id.cnp);
			EditText cod_p = (EditText) findViewById(R.id.cod_p);
			EditText email = (EditText) findViewById(R.id.email);
			EditText phone = (EditText) findViewById(R.id.phone);
			EditText pass = (EditText) findViewById(R.id.pass);
			EditText pass_c = (EditText) findViewById(R.id.pass_c);
			RadioButton ro = (RadioButton) findViewById(R.id.ro);
			RadioButton alt = (RadioButton) findViewById(R.id.alt);
			Spinner judet = (Spinner) findViewById(R.id.judet);
			Spinner localitate = (Spinner) findViewById(R.id.localitate);
			Spinner bday_zi = (Spinner) findViewById(R.id.bday_zi);
			Spinner bday_luna = (Spinner) findViewById(R.id.bday_luna);
			Spinner bday_an = (Spinner) findViewById(R.id.bday_an);

			// Values are copied from the widgets before any check. Spinner values are the text of
			// the selected entries, and birthday is joined as day/month/year.
			form.put("cnp", cnp.getText().toString());
			form.put("firstname", fname.getText().toString());
			form.put("lastname", lname.getText().toString());
			form.put("email", email.getText().toString());
			form.put("password1", pass.getText().toString());
			form.put("birthday",
					bday_zi.getSelectedItem().toString() + "/" + bday_luna.getSelectedItem().toString() + "/" + bday_an.getSelectedItem().toString());
			form.put("strada", strada.getText().toString());
			form.put("numar", nr.getText().toString());
			form.put("bloc", bloc.getText().toString());
			form.put("scara", scara.getText().toString());
			form.put("apartament", ap.getText().toString());
			form.put("telefon", phone.getText().toString());
			form.put("judet", judet.getSelectedItem().toString());
			form.put("city", localitate.getSelectedItem().toString());
			form.put("codpostal", cod_p.getText().toString());

			// Both are reset so each click starts clean; without this, messages and a failed state
			// from the previous click would carry over.
			incomplet = false;
			error = "Completeaza toate campurile cu rosu\n";
			// The CNP is checked only when ro is checked. cetatenia below is set from the
			// same test.
			if(ro.isChecked()) {
				// Besides null and empty, a value equal to the label text "CNP" counts as
				// unfilled. The name and email checks below do the same with their own labels.
				if(form.get("cnp") == null || form.get("cnp").length()==0 || form.get("cnp").compareTo("CNP")==0 ) {
					error += "CNP incorect\n";
					incomplet=true;
					cnp.setBackgroundResource(R.drawable.footer_contact_red);
				}  else if(!checkCNP(form.get("cnp"))) {
					incomplet=true;
					cnp.setBackgroundResource(R.drawable.footer_contact_red);
				} else {
					cnp.setBackgroundResource(R.drawable.footer_contact);
				}
			}
			if(form.get("firstname") == null || form.get("firstname").length()==0 || form.get("firstname").compareTo("Prenume")==0) {
				incomplet = true;
				fname.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				fname.setBackgroundResource(R.drawable.footer_contact);
			}
			if(form.get("lastname") == null || form.get("lastname").length()==0 || form.get("lastname").compareTo("Nume")==0) {
				incomplet = true;
				lname.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				lname.setBackgroundResource(R.drawable.footer_contact);
			}
			if(form.get("email") == null || form.get("email").length()==0 || form.get("email").compareTo("Email")==0) {
				incomplet = true;
				email.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				email.setBackgroundResource(R.drawable.footer_contact);
			}
			// This runs after the empty check, so its background choice is the one that stays on
			// the email field.
			if(!MyUtil.isEmailValid(form.get("email"))) {
				incomplet = true;
				email.setBackgroundResource(R.drawable.footer_contact_red);
				error += "Adresa de email invalida\n";
			} else {
				email.setBackgroundResource(R.drawable.footer_contact);
			}
			// The map holds toString results, so only the length test can fail here.
			if(form.get("password1") == null || form.get("password1").length() == 0) {
				incomplet = true;
				pass.setBackgroundResource(R.drawable.footer_contact_red);
				pass_c.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				pass.setBackgroundResource(R.drawable.footer_contact);
				pass_c.setBackgroundResource(R.drawable.footer_contact);
			}
			// Flags a confirmation that differs from the password or is empty. It runs after the
			// password check, so pass_c ends red in either failing case even if the line above
			// cleared it.
			if(form.get("password1").compareTo(pass_c.getText().toString())!=0 || pass_c.getText().toString().length()==0) {
				pass_c.setBackgroundResource(R.drawable.footer_contact_red);
				incomplet=true;
				error += "Parola introdusa nu este aceeasi cu confirmarea parolei\n";
			} else {
				pass_c.setBackgroundResource(R.drawable.footer_contact);
			}
			if(form.get("telefon") == null || form.get("telefon").length() == 0) {
				incomplet = true;
				phone.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				phone.setBackgroundResource(R.drawable.footer_contact);
			}
			if(form.get("strada") == null || form.get("strada").length() == 0) {
				incomplet = true;
				strada.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				strada.setBackgroundResource(R.drawable.footer_contact);
			}
			if(form.get("numar") == null || form.get("numar").length() == 0) {
				incomplet = true;
				nr.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				nr.setBackgroundResource(R.drawable.footer_contact);
			}
			
			// Each birthday spinner counts as unset while it shows its label entry; "An" is the
			// first entry onCreate puts in the year list.
			if( bday_zi.getSelectedItem().toString().compareTo("Zi")==0 ) {
				bday_zi.setBackgroundResource(R.drawable.footer_contact_red);
				incomplet = true;
			} else {
				bday_zi.setBackgroundResource(R.drawable.footer_contact);
			}
			if(bday_luna.getSelectedItem().toString().compareTo("Luna")==0 ) {
				bday_luna.setBackgroundResource(R.drawable.footer_contact_red);
				incomplet = true;
			} else {
				bday_luna.setBackgroundResource(R.drawable.footer_contact);
			}
			if(bday_an.getSelectedItem().toString().compareTo("An")==0 ) {
				bday_an.setBackgroundResource(R.drawable.footer_contact_red);
				incomplet = true;
			} else {
				bday_an.setBackgroundResource(R.drawable.footer_contact);
			}
			
			// "Jud" matches the "Jud/Sect" placeholder that doFillJudet, and before it the layout,
			// puts at position 0. Keep them in sync.
			if(form.get("judet").startsWith("Jud")) {
				incomplet = true;
				judet.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				judet.setBackgroundResource(R.drawable.footer_contact);
			}

			// "Localitate" matches the placeholder that doFillLocalitate and the layout put at
			// position 0.
			if(form.get("city").startsWith("Localitate")) {
				incomplet = true;
				localitate.setBackgroundResource(R.drawable.footer_contact_red);
			} else {
				localitate.setBackgroundResource(R.drawable.footer_contact);
			}
			// Set whatever the outcome of the checks, but it only leaves this screen when the form
			// passes.
			if(ro.isChecked()) {
				form.put("cetatenia", "romana");
			} else {
				form.put("cetatenia", "alta");
			}
			// On failure, CustomDialog receives the error text. On success, the whole map goes as
			// a Serializable extra. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
			// existing instance of the target in the task.
			if(incomplet) {
				Intent i = new Intent(getApplicationContext(),CustomDialog.class);
				i.putExtra("error", error);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				Intent i = new Intent(getApplicationContext(), GetCardP2Activity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("form",form);
				startActivity(i);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// main_content is looked up before inflating, so super.onCreate must already have set a
		// layout that contains it. This page's layout is added inside it.
		ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.activity_get_card_p1,  vg);
		this.setParteneriListener();
		incomplet = false;
		RelativeLayout btn = (RelativeLayout) findViewById(R.id.get_card_menu_button);
		btn.setBackgroundResource(R.drawable.menu_selected);
		MyTextView next = (MyTextView) findViewById(R.id.next);
		next.setOnClickListener(nextListener);
		form = new HashMap<String, String>();
		Spinner bday_an = (Spinner) findViewById(R.id.bday_an);
		ArrayList<String> stringArrayList = new ArrayList<String>();
		// Date.getYear counts from 1900, hence the +1900. For a current year Y, the loop adds Y-31
		// through Y-14 inclusive, which is 18 entries after "An".
		long currenttimestamp = System.currentTimeMillis();
		Date today = new Date(currenttimestamp);
		stringArrayList.add("An");
		for (int i=today.getYear()+1900-31;i<today.getYear()+1900-13 ; i++ ) {
			stringArrayList.add(""+i);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, stringArrayList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bday_an.setAdapter(dataAdapter);
		
		// Starts the request chain: the "judet" response reaches doFillJudet, which fills the
		// spinner and only then attaches judetListener.
		new PostTask(this).execute("judet");
	}
	
	/**
	 * Appends a message and returns false when the length is not 13, the check digit is wrong, or
	 * the age falls outside the 14 to 30 range; otherwise returns true. Digits are read with
	 * Integer.parseInt, so a non-digit character throws NumberFormatException to the caller.
	 */
	boolean checkCNP(String cnp) {
		/* checking cnp */
		if(cnp.length() != 13) {
			error+="CNP incorect\n";
			return false;
		} else {
			String checkCNPnumber = "279146358279";
			int sumCNP = 0;
			// Each of the first 12 digits is multiplied by the digit at the same position of
			// checkCNPnumber, and the products are summed. The sum mod 11 must equal the 13th
			// digit, with a remainder of 10 counted as 1. For example, a sum of 219 gives 219 % 11
			// = 10, so the last digit must be 1.
			for(int i = 0; i<12; i++) {
				sumCNP += Integer.parseInt(""+checkCNPnumber.charAt(i)) * Integer.parseInt(""+cnp.charAt(i));
			}

			int restCNP = sumCNP%11;
			if (restCNP == 10) restCNP = 1;

			if(Integer.parseInt(""+cnp.charAt(12)) != restCNP) {
				error += "CNP invalid\n";
				return false;
			}
			// The year comes from digits 2-3, prefixed "19" when the first digit is 1 or 2 and
			// "20" when it is 5 or 6. Any other first digit leaves the two digits alone. The month
			// comes from digits 4-5 and the day from digits 6-7.
			String an = cnp.substring(1, 3);
			if(cnp.substring(0, 1).contains("1") || cnp.substring(0, 1).contains("2")) {
				an = "19"+an;
			} else if(cnp.substring(0, 1).contains("5") || cnp.substring(0, 1).contains("6")) {
				an = "20"+an;
			}
			String luna = cnp.substring(3, 5);
			String zi = cnp.substring(5, 7);
			long currenttimestamp = System.currentTimeMillis();
			// The Date constructor takes the year minus 1900 and a zero-based month, hence the two
			// subtractions.
			Date bDay = new Date(Integer.parseInt(an)-1900 , Integer.parseInt(luna) - 1, Integer.parseInt(zi));
			// The elapsed milliseconds are read as a date counted from the 1970 epoch, so
			// getYear()+1900-1970 gives whole years of age. For example, someone aged 20 years and
			// a few months yields a date in 1990 and an age of 20.
			Date diffDate = new Date(currenttimestamp - bDay.getTime());
			Log.i("cnp",diffDate.getYear()+"");
			Log.i("cnp",diffDate.getMonth()+"");
			Log.i("cnp",diffDate.getDate()+"");
			// An age over 30 fails, as does exactly 30 while getMonth() is 0. An age under 14
			// fails as well.
			if(diffDate.getYear()+1900 - 1970 > 30) {
				error += "Varsta maxima este 30 de ani\n";
				return false;
			}
			else if(diffDate.getYear()+1900 - 1970 == 30 && diffDate.getMonth() == 0) {
				error += "Varsta maxima este 30 de ani\n";
				return false;
			}
			else if(diffDate.getYear()+1900 - 1970 == 30 && diffDate.getMonth() == 0 && diffDate.getDay() == 0) {
				error += "Varsta maxima este 30 de ani\n";
				return false;
			}
			else if(diffDate.getYear()+1900 - 1970 < 14) {
				error += "Varsta minima este 14 de ani\n";
				return false;
			}
			else if(diffDate.getYear()+1900 - 1970 == 14 && diffDate.getMonth() < 0) {
				error += "Varsta minima este 14 de ani\n";
				return false;
			}
			else if(diffDate.getYear()+1900 - 1970 == 14 && diffDate.getMonth() < 0 && diffDate.getDay() < 0) {
				error += "Varsta minima este 14 de ani\n";
				return false;
			}
		}
		return true;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Every selection, the placeholder included, requests the localitate list for the chosen judet
	 * text. The reply arrives in handlePostResponse.
	 */
	private AdapterView.OnItemSelectedListener judetListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			String judet = parent.getItemAtPosition(position).toString();
			new PostTask(GetCardP1Activity.this).execute("localitati","judet",judet);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	protected void handlePostResponse(String service, String response) {
		Log.e(TAG, service + "*******" + response);
		Log.i("method",service);
		if( service.compareTo("judet") == 0)  {
			doFillJudet(response);
		} 
		else if( service.compareTo("localitati") == 0)  {
			doFillLocalitate(response);
		} 
	}
	
	/**
	 * Expects a JSON array of objects that each have a "judet" string. "Jud/Sect" goes first so
	 * that index 0 stays the entry the next listener treats as unselected. A missing key or bad
	 * JSON throws before setAdapter, so no partial list is shown.
	 */
	private void doFillJudet(String response) {
		try {
			JSONArray jarr = new JSONArray(response);
			List<String> list = new ArrayList<String>();
			list.add("Jud/Sect");
			for(int i = 0; i <jarr.length();i++) {
				JSONObject jobj = jarr.getJSONObject(i);
				list.add(jobj.getString("judet"));
			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
					android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner judet = (Spinner) findViewById(R.id.judet);
			judet.setAdapter(dataAdapter);
			judet.setOnItemSelectedListener(judetListener);
		} catch (Exception e) {
			// The spinner keeps the layout's "Jud/Sect" placeholder, so the form stays incomplete.
			MyUtil.printError(TAG, e);
		}
	}
	/**
	 * Uses the same pattern with "localitate" keys. Each call replaces the adapter, so the spinner
	 * shows the most recently handled reply, and a parse error leaves the previous entries in
	 * place.
	 */
	private void doFillLocalitate(String response) {
		try {
			JSONArray jarr = new JSONArray(response);
			List<String> list = new ArrayList<String>();
			list.add("Localitate");
			for(int i = 0; i <jarr.length();i++) {
				JSONObject jobj = jarr.getJSONObject(i);
				list.add(jobj.getString("localitate"));
			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
					android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner localitate = (Spinner) findViewById(R.id.localitate);
			localitate.setAdapter(dataAdapter);
		} catch (Exception e) {
			MyUtil.printError(TAG, e);
		}
		
	}
	
}
