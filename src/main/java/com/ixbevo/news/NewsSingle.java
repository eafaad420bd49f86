/*
 * Shows one news item in full. onCreate takes the id passed as "news_id", requests "getsinglenews"
 * for it and shows a progress dialog. handlePostResponse loads the raw reply into a WebView as
 * HTML and then dismisses the dialog.
 */
package com.ixbevo.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixbevo.snyp.BaseActivity;
import com.ixbevo.snyp.PostTask;
import com.ixbevo.snyp.R;

@SuppressWarnings("deprecation")
public class NewsSingle extends BaseActivity {

    ProgressDialog Dialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
        ViewGroup.inflate(this, com.ixbevo.snyp.R.layout.project_screen, vg);
        
        // Falls back to 0 when the intent carries no "news_id".
        int id = this.getIntent().getIntExtra("news_id", 0);
        new PostTask(this).execute("getsinglenews", "id", id + "");
               
        Dialog = new ProgressDialog(this);
        Dialog.setMessage("Te rog sa astepti...");
        Dialog.show();
        
    }

	@Override
	protected void handlePostResponse(String method, String result) {
		Log.e(TAG, method + "*******" + result);
		Log.i("method", method);
		
		WebView webView = (WebView) findViewById(R.id.project_screen_webview);
		// The reply is used as the page body with an empty base URL, decoded as ISO-8859-1.
		webView.loadDataWithBaseURL("", result, "text/html", "ISO-8859-1", "");

		Dialog.dismiss();			
	}
	
}
