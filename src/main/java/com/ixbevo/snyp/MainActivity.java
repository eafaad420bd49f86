/*
 * Home screen showing up to three discounts and the latest project, event and news item, each
 * opening a detail screen when tapped. The requests are chained: onCreate posts "getdiscountshp",
 * its reply posts "getlatesthp", and that reply posts "setregid" with the stored uid and GCM id.
 * Each step therefore starts only after the previous reply is handled. The Dialog field is
 * replaced for each step and dismissed when that step's reply arrives.
 */
package com.ixbevo.snyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbevo.discounts.Discount;
import com.ixbevo.discounts.DiscountDialog;
import com.ixbevo.events.Event;
import com.ixbevo.events.EventItemScreen;
import com.ixbevo.news.News;
import com.ixbevo.news.NewsSingle;
import com.ixbevo.projects.Project;
import com.ixbevo.projects.ProjectScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends BaseActivity {

	/**
	 * Read by the click listeners at tap time, so taps see the list from the latest reply.
	 */
	List<Discount> discounts;
	ProgressDialog Dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup)findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.activity_main, vg);
		
		//parteneri
		setParteneriListener();

		//Make call to GCM Register
		if (TextUtils.isEmpty(regId)) {
			//registers with GCM
			regId = registerGCM();
			Log.d("RegisterActivity", "GCM RegId: " + regId);
		} 
		          
		// onPostExecute runs on the UI thread after onCreate returns, so Dialog is already
		// assigned when the reply is handled.
		new PostTask(this).execute("getdiscountshp");
		Dialog = new ProgressDialog(MainActivity.this);
        Dialog.setMessage("Te rog sa astepti...");
        Dialog.show();
		
      //left_ban
    	ImageView euro26 = (ImageView)findViewById(R.id.left_ban_euro26);
    	euro26.setOnClickListener(who_is_euro26_Listener);
 
    	ImageView eyca = (ImageView)findViewById(R.id.left_ban_eyca);
    	eyca.setOnClickListener(who_is_eyca_Listener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void handlePostResponse( String service, String response ) {
		Log.e(TAG, service + "*******" + response);
		Log.i("method", service);
		if ( service.equalsIgnoreCase("getdiscountshp"))
		{
			discounts = new ArrayList<Discount>();
			
			try {
				
				JSONArray jarr = new JSONArray(response);
				// Row 0 is skipped. Each later row is an array of an int id followed by seven
				// strings. For example, a reply of 4 rows gives 3 discounts.
				for(int i=1; i < jarr.length(); i++){
	    			Discount discount = new Discount(jarr.getJSONArray(i).getInt(0), 
	    					   						jarr.getJSONArray(i).getString(1), 
	    					   						jarr.getJSONArray(i).getString(2), 
	    					   						jarr.getJSONArray(i).getString(3), 
	    					   						jarr.getJSONArray(i).getString(4),
	    					   						jarr.getJSONArray(i).getString(5),
	    					   						jarr.getJSONArray(i).getString(6),
	    					   						jarr.getJSONArray(i).getString(7));
	    			discounts.add(discount);
				}
				
				// Slots are filled in list order. With fewer than three discounts the remaining
				// slots keep their layout defaults, and discounts past the third are not shown.
				if (discounts.size() >= 1) {
					ImageView img = (ImageView) findViewById(R.id.img_discount1);
					new DownloadImageTask(img).execute(discounts.get(0).getLogoPath());
					img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(MainActivity.this, DiscountDialog.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("discount", discounts.get(0));
							startActivity(i);
						}
					});
					MyTextView text = (MyTextView) findViewById(R.id.text_discount1);
					// Shows the discount value followed by " %", for example "20 %".
					text.setText(discounts.get(0).getDiscount() + " %");
				}
				if (discounts.size() >= 2) {
					ImageView img = (ImageView) findViewById(R.id.img_discount2);
					new DownloadImageTask(img).execute(discounts.get(1).getLogoPath());
					img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(MainActivity.this, DiscountDialog.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("discount", discounts.get(1));
							startActivity(i);
						}
					});
					MyTextView text = (MyTextView) findViewById(R.id.text_discount2);
					text.setText(discounts.get(1).getDiscount() + " %");
				}
				if (discounts.size() >= 3) {
					ImageView img = (ImageView) findViewById(R.id.img_discount3);
					new DownloadImageTask(img).execute(discounts.get(2).getLogoPath());
					img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(MainActivity.this, DiscountDialog.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("discount", discounts.get(2));
							startActivity(i);
						}
					});
					MyTextView text = (MyTextView) findViewById(R.id.text_discount3);					
					
					text.setText(discounts.get(2).getDiscount() + " %");
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			// The latest items are asked for even when the discounts reply does not parse.
			Dialog.dismiss();

			// This runs after the catch, so the latest items are requested even when the discount
			// reply fails to parse.
			new PostTask(this).execute("getlatesthp");
			Dialog = new ProgressDialog(MainActivity.this);
			Dialog.setMessage("Te rog sa astepti...");
			Dialog.show();
		} else if ( service.equalsIgnoreCase("getlatesthp") ) {
			try {
				JSONArray jarr = new JSONArray(response);
				// Rows are fixed by position: 1 is the project, 2 the event, 3 the news item. Each
				// block runs only if the array reaches that index, so a short reply fills only the
				// earlier sections.
				if (jarr.length() > 1) {
					// Declared final so the click listener can capture it.
					final Project project = new Project(jarr.getJSONArray(1).getInt(0),
							jarr.getJSONArray(1).getString(1), 
							jarr.getJSONArray(1).getString(2));			
				
					ImageView projectImg = (ImageView)findViewById(R.id.project_img);
					new DownloadImageTask(projectImg).execute(project.getImagePath());
					
					MyTextView projectText = (MyTextView)findViewById(R.id.project_text);
					projectText.setText(project.getText());
				
					LinearLayout p_layout = (LinearLayout)findViewById(R.id.project_layout);
					p_layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent i = new Intent(MainActivity.this, ProjectScreen.class);
							i.putExtra("project_id", project.getID());
			    			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    			startActivity(i);
							
						}
					});
				}
				
				if (jarr.length() > 2) {
					final Event event = new Event(jarr.getJSONArray(2).getInt(0), 
							jarr.getJSONArray(2).getString(1), 
							jarr.getJSONArray(2).getString(2));  

					ImageView eventImg = (ImageView)findViewById(R.id.event_img);
					new DownloadImageTask(eventImg).execute(event.getImagePath());

					MyTextView eventText = (MyTextView)findViewById(R.id.event_text);
					eventText.setText(event.getText());
				
					LinearLayout e_layout = (LinearLayout)findViewById(R.id.event_layout);
					e_layout.setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
						
							Intent i = new Intent(MainActivity.this, EventItemScreen.class);
							i.putExtra("event_id", event.getID());
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					});
				}
				
				if (jarr.length() > 3) {
					final News news = new News(jarr.getJSONArray(3).getInt(0), 
							jarr.getJSONArray(3).getString(1), 
							jarr.getJSONArray(3).getString(2), 
							jarr.getJSONArray(3).getString(3));
					
					ImageView newsImg = (ImageView)findViewById(R.id.news_img);			
					new DownloadImageTask(newsImg).execute(news.getImagePath());
				
					MyTextView newsTitle = (MyTextView)findViewById(R.id.news_title);
					newsTitle.setText(news.getTitle());
				
					MyTextView newsText = (MyTextView)findViewById(R.id.news_text);
					newsText.setText(news.getText());
				
					LinearLayout n_layout = (LinearLayout)findViewById(R.id.news_layout);
					n_layout.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(MainActivity.this, NewsSingle.class);
							i.putExtra("news_id", news.getID());
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					});
				}			
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			Dialog.dismiss();
			//Get uid from shared preferences
			SharedPreferences sp = getSharedPreferences( "AppSharedPref", MODE_PRIVATE);
			// Uses -1 when no login has stored a uid, and "setregid" is still sent. Its reply
			// matches neither branch above and is only logged.
			int uid = sp.getInt("uid", -1);

			//Send regID to server
			new PostTask(MainActivity.this).execute("setregid", "userId", Integer.toString(uid), "regId", regId);
		}
	}
	
	
	
}
