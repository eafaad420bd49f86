/*
 * Shows the list of news. onCreate inflates the news layout into the base activity's main content,
 * starts a "getallnews" PostTask and shows a progress dialog. handlePostResponse reads the reply
 * as a JSON array of row arrays and turns each row into a News item. It then appends the -1
 * partner marker and binds a NewsAdapter to the list. Tapping a real item opens NewsSingle with
 * that item's id.
 */
package com.ixbevo.news;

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

@SuppressWarnings("deprecation")
public class NewsScreen extends BaseActivity {

    ListView list;
    NewsAdapter adapter;
    List<News> news;
    ProgressDialog Dialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
        ViewGroup.inflate(this, com.ixbevo.snyp.R.layout.news_screen, vg);
        
        list = (ListView) findViewById(R.id.news_list);
        
        // The progress dialog is dismissed in handlePostResponse, after the list is built or the
        // reply fails to parse.
        new PostTask(this).execute("getallnews");        
        Dialog = new ProgressDialog(this);
        Dialog.setMessage("Te rog sa astepti...");
        Dialog.show();
        
    }

	@Override
	protected void handlePostResponse(String method, String result) {
		Log.e(TAG, method + "*******" + result);
		Log.i("method", method);
		// The list is rebuilt from scratch on each response.
		news = new ArrayList<News>();
		
		try {
			JSONArray jarr = new JSONArray(result);
			
			// Index 0 is skipped, and each later element is an array of id, feature, title, image
			// path and text. For example, a reply of four elements yields three items.
			for (int i = 1; i < jarr.length(); i++) {
				news.add(new News(jarr.getJSONArray(i).getInt(0), jarr.getJSONArray(i).getInt(1), jarr.getJSONArray(i).getString(2), jarr.getJSONArray(i).getString(3), jarr.getJSONArray(i).getString(4)));
			}
			
			// The marker goes last, so the partner block always ends the list.
			news.add(new News(-1));
			adapter = new NewsAdapter(this, R.layout.news_item, news);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// Taps on the partner block are ignored, because its logos carry their own
					// click handlers.
					if (NewsScreen.this.adapter.getItem(pos).getID() != -1) {
						Intent i = new Intent(NewsScreen.this, NewsSingle.class);
						i.putExtra("news_id", NewsScreen.this.adapter.getItem(pos).getID());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
				
			});
			// The dialog is dismissed after a successful parse, or in the catch below when the
			// reply does not parse.
			Dialog.dismiss();
		}
		
		catch (JSONException e) {
			e.printStackTrace();
			Dialog.dismiss();
		}
		
	}
	
}
