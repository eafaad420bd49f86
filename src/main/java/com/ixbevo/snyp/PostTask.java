package com.ixbevo.snyp;

import android.os.AsyncTask;

public class PostTask extends AsyncTask<String, String, String> {

	private BaseActivity context1;
	private BaseFragmentActivity context2;
	
	public PostTask(BaseActivity activity) {
		context1 = activity;
		context2 = null;
	}
	public PostTask(BaseFragmentActivity activity) {
		context1 = null;
		context2 = activity;
	}
	
	
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private String service;
	
	@Override
	protected String doInBackground(String... par) {
		service = par[0];
	
		return MyHttpPost.send(par);
	}

	protected void onProgressUpdate(String... progress) {
	}

	@Override
	protected void onPostExecute(String result) {
		if (context1 != null)
			context1.handlePostResponse(service, result);
		if (context2 != null)
			context2.handlePostResponse(service, result);
	}
}
