/*
 * Shows the details of one event. It requests "getevent" with the id from the launching intent,
 * shows a wait dialog, and then renders the server reply as HTML in the web view, closing the
 * dialog.
 */
package com.ixbevo.events;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixbevo.snyp.BaseActivity;
import com.ixbevo.snyp.PostTask;
import com.ixbevo.snyp.R;

public class EventItemScreen extends BaseActivity {

	ProgressDialog Dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.project_screen, vg);
		// The id defaults to 0 when the intent has no "event_id" extra, for example when it is
		// opened without EventsScreen.
		int id = getIntent().getIntExtra("event_id", 0);
		new PostTask(this).execute("getevent", "id", id+"");
		Dialog = new ProgressDialog(this);
		Dialog.setMessage("Te rog sa astepti...");
		Dialog.show();
	}

	@Override
	protected void handlePostResponse(String method, String response) {
		Log.e(TAG, method + "*******" + response);
		Log.i("method", method);
		
		WebView webView = (WebView) findViewById(R.id.project_screen_webview);
		// The reply is loaded as raw HTML decoded as ISO-8859-1 with an empty base URL, so no page
		// fetch happens here.
		webView.loadDataWithBaseURL("", response, "text/html","ISO-8859-1","");
		Dialog.dismiss();
	}
}
