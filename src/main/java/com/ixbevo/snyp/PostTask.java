/*
 * Runs one MyHttpPost.send call on a background thread. It then passes the service name and reply
 * to the creating activity's handlePostResponse on the UI thread. Each constructor sets exactly
 * one of the two activity fields.
 */
package com.ixbevo.snyp;

import android.os.AsyncTask;

public class PostTask extends AsyncTask<String, String, String> {

	private BaseActivity baseActivity;
	private BaseFragmentActivity fragmentActivity;
	
	public PostTask(BaseActivity activity) {
		baseActivity = activity;
		fragmentActivity = null;
	}
	public PostTask(BaseFragmentActivity activity) {
		baseActivity = null;
		fragmentActivity = activity;
	}
	
	
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private String service;
	
	@Override
	protected String doInBackground(String... par) {
		// Saved so onPostExecute can tell the activity which request this reply belongs to.
		service = par[0];
	
		return MyHttpPost.send(par);
	}

	protected void onProgressUpdate(String... progress) {
	}

	@Override
	protected void onPostExecute(String result) {
		if (baseActivity != null)
			baseActivity.handlePostResponse(service, result);
		if (fragmentActivity != null)
			fragmentActivity.handlePostResponse(service, result);
	}
}
