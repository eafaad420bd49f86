/*
 * Lists the user's notifications. onCreate highlights the menu button, reads the stored user id
 * and requests "getnotifications" for it. handlePostResponse saves only the rows past the count
 * already stored in the local database, then reloads the full list from that database into a
 * NotifAdapter. Tapping a row marks it read in both the database and memory, then opens
 * NotificationItem with its title and message.
 */
package com.ixbevo.notification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixbevo.snyp.BaseActivity;
import com.ixbevo.snyp.PostTask;
import com.ixbevo.snyp.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class Notifications extends BaseActivity {
    
	ListView list;
    NotifAdapter adapter;
    List<Notif> notif;
    ProgressDialog Dialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
        ViewGroup.inflate(this, com.ixbevo.snyp.R.layout.notifications, vg);
        
        RelativeLayout menuLayout = (RelativeLayout) findViewById(R.id.cont_menu_buttton);
        menuLayout.setBackgroundResource(R.drawable.menu_selected);

        list = (ListView) findViewById(R.id.notifications_list);

        SharedPreferences appPreferences = getSharedPreferences("AppSharedPref", MODE_PRIVATE);
		// Falls back to -1 when no "uid" is stored, and that value is still sent with the request.
		int uid = appPreferences.getInt("uid", -1);
		Log.i("userid", uid + "");
        new PostTask(this).execute("getnotifications", "userid", uid + "");
        
        Dialog = new ProgressDialog(this);
        Dialog.setMessage("Te rog sa astepti...");
        Dialog.show();
        
    }

	@Override
	protected void handlePostResponse(String method, String result) {
		Log.e(TAG, method + "*******" + result);
		Log.i("method", method);
		
		// Responses for any other method name are ignored, so the progress dialog stays open for
		// them.
		if (method.equalsIgnoreCase("getnotifications")) {
			
			try {
				
				JSONArray jarr = new JSONArray(result);
				
				// skip the entries already stored locally
				int nCount = mDbHelper.getNotificationsCount() + 1;
				// As with news, index 0 is skipped. For example, with 3 stored rows and a reply of
				// length 6, nCount is 4, so only rows 4 and 5 are saved.
				for (int i = nCount; i < jarr.length(); i++) {
					// Each new row is saved from its first two fields with status 0, which the
					// adapter draws as unread.
					mDbHelper.saveNotification(jarr.getJSONArray(i).getString(0), jarr.getJSONArray(i).getString(1), 0);
				}
				
				// Reading back from the database makes the list show earlier notifications as well
				// as the ones just saved.
				notif = mDbHelper.getNotifications();
				
				adapter = new NotifAdapter(this, R.layout.notification_item, notif);
				list.setAdapter(adapter);
				
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						Intent i = new Intent(Notifications.this, NotificationItem.class);
						i.putExtra("title", Notifications.this.adapter.getItem(pos).getTitle());
						i.putExtra("text", Notifications.this.adapter.getItem(pos).getMessage());
						// The in-memory item is updated too, so a later redraw of the row shows
						// the read colour without reloading from the database.
						mDbHelper.updateNotification(Notifications.this.adapter.getItem(pos).getId(), 1);
						Notifications.this.adapter.getItem(pos).setStatus(1);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					
				});
				
				Dialog.dismiss();
			}
			
			catch (JSONException e) {
				e.printStackTrace();
				Dialog.dismiss();
			}
		}
		
	}
	
}
