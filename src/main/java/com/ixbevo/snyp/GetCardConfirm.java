/*
 * Confirmation step of a card request. The screen takes the form map from the intent, requests a
 * card number for its city and card type, and fills a card preview from the reply and the form
 * values. The on-screen back button finishes the activity. Submit forwards the form to
 * GetCardEndActivity, and the system back key reopens GetCardP2Activity with the form.
 */
package com.ixbevo.snyp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCardConfirm extends BaseActivity{
	HashMap<String,String> form;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
        ViewGroup.inflate(this, R.layout.get_card_confirm, vg);
		setParteneriListener();
        RelativeLayout menu_dis = (RelativeLayout)findViewById(R.id.get_card_menu_button);
    	menu_dis.setBackgroundResource(R.drawable.menu_selected);
    	Intent intent = getIntent();
    	// The intent must carry a HashMap extra under "form"; without extras, getExtras returns
    	// null and this line throws.
    	form=(HashMap<String, String>) intent.getExtras().get("form");
    	new PostTask(this).execute("getcardnumber","city",form.get("city"),"cardtype",form.get("cardtype"));
        Button get_card_back = (Button)findViewById(R.id.get_card_back);
        get_card_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			finish();
            }});
		  Button get_card_submit = (Button)findViewById(R.id.get_card_submit);
		  get_card_submit.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	Intent i = new Intent(getApplicationContext(), GetCardEndActivity.class);
		                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	i.putExtra("form", form);
		            	startActivity(i);
		            }});
	}
	@Override
	public void onBackPressed() {
		// super is not called here: the activity is not finished, and GetCardP2Activity is brought
		// up with CLEAR_TOP carrying the same form.
		Intent i = new Intent(getApplicationContext(), GetCardP2Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	i.putExtra("form", form);
    	startActivity(i);
	}
	@Override
	protected void handlePostResponse(String method,String value) {
		Log.e(TAG,method+"*******"+value);
		ImageView card = (ImageView) findViewById(R.id.card);
		try {
			// Only "getcardnumber" responses are handled; any other method is ignored.
			if(method.compareTo("getcardnumber")==0){
			JSONObject jobj = new JSONObject(value);
			TextView cardno = (TextView) findViewById(R.id.card_no);
			cardno.setText(jobj.getString("seriecard"));
			// The three prefixes are distinct, so at most one image is set; a type matching none
			// of them leaves the image unchanged.
			if(jobj.getString("type").startsWith("GEN")){
				card.setImageResource(R.drawable.card_gen);
			}
			if(jobj.getString("type").startsWith("CJ")){
				card.setImageResource(R.drawable.card_cj);
			}
			if(jobj.getString("type").startsWith("TM")){
				card.setImageResource(R.drawable.card_tm);
			}
			TextView cardName = (TextView) findViewById(R.id.card_nume);
			cardName.setText(form.get("firstname")+" "+form.get("lastname"));
			TextView birth = (TextView) findViewById(R.id.card_data);
			birth.setText("Date of birth: "+form.get("birthday"));
			Calendar c = Calendar.getInstance(); 
			TextView valid = (TextView) findViewById(R.id.card_valid);
			// Calendar.MONTH counts from 0, hence the +1: month index 2 shows as 3. The year shown
			// is four past the current one.
			int luna = c.get(Calendar.MONTH)+1;
			int an = c.get(Calendar.YEAR)+4;
			valid.setText("Valid thru: "+luna+"/"+an);
			TextView adresa = (TextView) findViewById(R.id.card_adresa);
			// An "add" value of "0" hides the address row.
			if(jobj.getString("add").compareTo("0")!=0)
				adresa.setText(jobj.getString("add"));
			else
				adresa.setVisibility(View.GONE);
			TextView email = (TextView) findViewById(R.id.card_email);
			email.setText(form.get("email"));
			TextView tel = (TextView) findViewById(R.id.card_telefon);
			tel.setText(form.get("telefon"));
			}
		} catch (JSONException e1) {
			// A missing key such as "type" or "add" ends the update here, and the fields filled
			// before it keep their new text.
			e1.printStackTrace();
		}

	}
}
