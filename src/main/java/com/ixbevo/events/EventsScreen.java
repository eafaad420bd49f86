/*
 * Shows a list of events loaded from the "getevents" request, either unfiltered or with the filter
 * ids passed from EventsFilterActivity. The reply is parsed into Event objects plus a trailing id
 * -1 entry and shown through EventsAdapter. Tapping a real event opens EventItemScreen with its
 * id.
 */
package com.ixbevo.events;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixbevo.snyp.BaseActivity;
import com.ixbevo.snyp.PostTask;
import com.ixbevo.snyp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EventsScreen extends BaseActivity{
	ListView list;
	List<Event> events;
	EventsAdapter adapter;
	
    ProgressDialog Dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup)findViewById(R.id.main_content);
		ViewGroup.inflate(EventsScreen.this, R.layout.events_screen, vg);
		
		list = (ListView) findViewById(R.id.events_list);
		Intent i = getIntent();
		// The type defaults to 0, so a launch without extras loads the unfiltered list.
		int type = i.getIntExtra("type", 0);
		if(type == 0){
			new PostTask(EventsScreen.this).execute("getevents");			
		}else{
			String tara = i.getStringExtra("tara");
			String oras = i.getStringExtra("oras");
			String eveniment = i.getStringExtra("eveniment");
			// The parameters go as name/value pairs. Any of the three filter values may be "" when
			// that section had no selection.
			new PostTask(EventsScreen.this).execute("getevents", "filter", "1", "tara", tara, "oras", oras, "eveniment", eveniment);		
		}
		
    	Dialog = new ProgressDialog(EventsScreen.this);
    	Dialog.setMessage("Te rog sa astepti...");
    	Dialog.show();
	}
	
	@Override
	protected void handlePostResponse(String method, String response) {
		Log.e(TAG, method+"*******" + response);
		Log.i("method", method);
		
		// The list is rebuilt from scratch on each reply instead of being appended to.
		events = new ArrayList<Event>();
		
		try {
			JSONArray jarr = new JSONArray(response);
			// Element 0 is skipped. Each later element is an array [id, imagePath, text].
			for(int i=1;i<jarr.length();i++){
				events.add(new Event(jarr.getJSONArray(i).getInt(0), jarr.getJSONArray(i).getString(1), jarr.getJSONArray(i).getString(2)));
			}
			// A trailing entry with id -1 is always added after the parsed rows. The click handler
			// below ignores it.
			events.add(new Event(-1));
			adapter = new EventsAdapter(EventsScreen.this, R.layout.events_item, events);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(adapter.getItem(position).getID()!=-1){
						Intent i = new Intent(EventsScreen.this, EventItemScreen.class);
						i.putExtra("event_id", adapter.getItem(position).getID());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
			});
			Dialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
			Dialog.dismiss();
		}
	}
}
