/*
 * Builds an event filter screen with three sections (countries, cities, event kinds) from three
 * server requests run one after another. Each reply branch of handlePostResponse fills its list,
 * adds a row per entry, and then starts the next request. A row's checkbox toggles the matching
 * filter object's selected flag. The search button reads the first selected id from each list and
 * opens EventsScreen, unfiltered when nothing is checked. The Dialog field is replaced for each
 * request so that each branch can dismiss its own dialog.
 */
package com.ixbevo.events;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixbevo.discounts.FilterOrase;
import com.ixbevo.discounts.FilterTara;
import com.ixbevo.discounts.FilterValabilitate;
import com.ixbevo.snyp.BaseActivity;
import com.ixbevo.snyp.MyTextView;
import com.ixbevo.snyp.PostTask;
import com.ixbevo.snyp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EventsFilterActivity extends BaseActivity {
	/**
	 * This is the next view id given to a row's name and checkbox, shared by all three sections,
	 * so it grows by two per row. For example, the first country row gets 1 and 2 and the second
	 * gets 3 and 4.
	 */
	int id = 1;
    ProgressDialog Dialog;
    /**
     * These lists are filled only by handlePostResponse, in server order, and read by the getters
     * below.
     */
    List<FilterTara> tara;
    List<FilterOrase> orase;
    List<FilterValabilitate> valabilitate;
    
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup)findViewById(R.id.main_content);
		ViewGroup.inflate(EventsFilterActivity.this, R.layout.events_filter, vg);
		setParteneriListener();
		// Only the country request starts here; cities and event kinds are chained from its reply
		// handler.
		new PostTask(EventsFilterActivity.this).execute("gettarievents");
    	Dialog = new ProgressDialog(EventsFilterActivity.this);
    	Dialog.setMessage("Te rog sa astepti...");
    	Dialog.show();
    	
    	tara = new ArrayList<FilterTara>();
        orase = new ArrayList<FilterOrase>();
        valabilitate = new ArrayList<FilterValabilitate>();
        
        MyTextView cauta = (MyTextView) findViewById(R.id.cauta);
        cauta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When no box is checked in any section, the list opens unfiltered (type 0).
				// Otherwise all three values are sent, with "" for any section left empty. For
				// example, checking only a city sends tara "", oras "7" and eveniment "".
				if(getTara().length()==0 && getOras().length()==0 && getValabilitate().length()==0){
					Intent intent = new Intent(getApplicationContext(), EventsScreen.class);
					intent.putExtra("type", 0);
					startActivity(intent);
				}else{
					Log.i("filter", getTara());
					Intent intent = new Intent(getApplicationContext(), EventsScreen.class);
					intent.putExtra("type", 1);
					intent.putExtra("tara", getTara());
					intent.putExtra("oras", getOras());
					intent.putExtra("eveniment", getValabilitate());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * This returns the id of the first selected country, or "" when none is selected. When several
	 * are checked, only the earliest in list order counts. The two getters below work the same
	 * way.
	 */
	String getTara(){
    	for(int i=0;i<tara.size();i++){
    		if(tara.get(i).isSelected()){
    			return tara.get(i).getID()+"";
    		}
    	}
    	
    	return "";
    }
    
    String getOras(){
    	for(int i=0;i<orase.size();i++){
    		if(orase.get(i).isSelected()){
    			return orase.get(i).getID()+"";
    		}
    	}
    	
    	return "";
    }
    
    String getValabilitate(){
    	for(int i=0;i<valabilitate.size();i++){
    		if(valabilitate.get(i).isSelected()){
    			return valabilitate.get(i).getID()+"";
    		}
    	}
    	
    	return "";
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void handlePostResponse(String method, String response) {
		Log.e(TAG, method+"*******" + response);
		Log.i("method", method);
		
		// Each branch matches the method name that PostTask passes back, so the branches run in
		// the order the requests were chained.
		if(method.equals("gettarievents")){
	        try {
	    		JSONArray jarr = new JSONArray(response);
	    		// The loop starts at 1, so element 0 of the reply is never read as a row.
	    		for(int i=1;i<jarr.length();i++){
	    			Log.i("project", jarr.getJSONObject(i).keys().toString()+"");
	    		    @SuppressWarnings("unchecked")
					Iterator<String> keys = jarr.getJSONObject(i).keys();
	    			while(keys.hasNext()){
	    				JSONArray secondjarr = jarr.getJSONObject(i).getJSONArray(keys.next());
		    			final FilterTara filter = new FilterTara(secondjarr.getInt(0), secondjarr.getString(1));
		    			tara.add(filter);
		    			
		    			ViewGroup vg = (ViewGroup)findViewById(R.id.tari_layout);
		    			// Inflating with a root attaches the new row to the section container and
		    			// returns that container, not the row.
		    			ViewGroup.inflate(EventsFilterActivity.this, R.layout.discount_filter_item, vg);
		    			
		    			// The lookup finds the newly added row only because earlier rows had their
		    			// R.id.name and R.id.check ids renumbered by setId. Without that
		    			// renumbering, every later row would reuse the first row's views.
		    			final MyTextView name = (MyTextView) vg.findViewById(R.id.name);
		    			name.setId(id++);
		    			name.setText(Html.fromHtml(secondjarr.getString(1)));
		    			name.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Log.i("project", name.getText()+"");
							}
						});
		    			    			
		    			CheckBox check = (CheckBox) vg.findViewById(R.id.check);
		    			check.setId(id++);
		    			check.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The flag is flipped on each click rather than read from the
								// checkbox, so it stays in step only while every click toggles the
								// box.
								filter.setSelected(!filter.isSelected());
							}
						});
	    				// The key is removed through the iterator after its array has been read.
	    				keys.remove();
					}
	    		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Dialog.dismiss();

			// Cities are requested only after the country rows are built (or the reply failed),
			// which keeps the loads in order.
			new PostTask(EventsFilterActivity.this).execute("getoraseevents");
			Dialog = new ProgressDialog(EventsFilterActivity.this);
			Dialog.setMessage("Te rog sa astepti...");
			Dialog.show();
		}else if(method.equals("getoraseevents")){
    		try {
	    		JSONArray jarr = new JSONArray(response);
	    		// City replies use the same layout as countries: skip element 0, then build one
	    		// [id, name] row per key.
	    		for(int i=1;i<jarr.length();i++){
	    			Log.i("project", jarr.getJSONObject(i).keys().toString()+"");
	    		    @SuppressWarnings("unchecked")
					Iterator<String> keys = jarr.getJSONObject(i).keys();
	    			while(keys.hasNext()){
	    				JSONArray secondjarr = jarr.getJSONObject(i).getJSONArray(keys.next());
		    			final FilterOrase filter = new FilterOrase(secondjarr.getInt(0), secondjarr.getString(1));
		    			orase.add(filter);
		    			
		    			ViewGroup vg = (ViewGroup)findViewById(R.id.orase_layout);
		    			ViewGroup.inflate(EventsFilterActivity.this, R.layout.discount_filter_item, vg);
		    			
		    			final MyTextView name = (MyTextView) vg.findViewById(R.id.name);
		    			name.setId(id++);
		    			name.setText(Html.fromHtml(secondjarr.getString(1)));
		    			name.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Log.i("project", name.getText()+"");
							}
						});
		    			    			
		    			CheckBox check = (CheckBox) vg.findViewById(R.id.check);
		    			check.setId(id++);	    			
		    			check.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								filter.setSelected(!filter.isSelected());
							}
						});	    			
	    				keys.remove();
					}
	    		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Dialog.dismiss();

			// The last request in the chain starts only after the city rows are in place.
			new PostTask(EventsFilterActivity.this).execute("getevenimenteevents");
			Dialog = new ProgressDialog(EventsFilterActivity.this);
			Dialog.setMessage("Te rog sa astepti...");
			Dialog.show();
    	}else if(method.equals("getevenimenteevents")){
    		try {
	    		JSONArray jarr = new JSONArray(response);
	    		// Event-kind replies use the same [id, name] layout and go into valabilitate.
	    		for(int i=1;i<jarr.length();i++){
	    			Log.i("project", jarr.getJSONObject(i).keys().toString()+"");
	    		    @SuppressWarnings("unchecked")
					Iterator<String> keys = jarr.getJSONObject(i).keys();
	    			while(keys.hasNext()){
	    				JSONArray secondjarr = jarr.getJSONObject(i).getJSONArray(keys.next());
		    			final FilterValabilitate filter = new FilterValabilitate(secondjarr.getInt(0), secondjarr.getString(1));
		    			valabilitate.add(filter);
		    			
		    			ViewGroup vg = (ViewGroup)findViewById(R.id.valabilitate_layout);
		    			ViewGroup.inflate(EventsFilterActivity.this, R.layout.discount_filter_item, vg);
		    			
		    			final MyTextView name = (MyTextView) vg.findViewById(R.id.name);
		    			name.setId(id++);
		    			name.setText(Html.fromHtml(secondjarr.getString(1)));
		    			name.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Log.i("project", name.getText()+"");
							}
						});
		    			    			
		    			CheckBox check = (CheckBox) vg.findViewById(R.id.check);
		    			check.setId(id++);
		    			
		    			check.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								filter.setSelected(!filter.isSelected());
							}
						});	    			
	    				keys.remove();
					}
	    		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// No further request follows, so this closes the last wait dialog.
			Dialog.dismiss();
    	}
	}
}
