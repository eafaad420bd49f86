/*
 * Sends form-encoded HTTP POSTs to a PHP service and returns the response body decoded as UTF-8.
 * The public varargs send takes a service name followed by key/value pairs and builds the pair
 * list. The private send makes the request. Bad arguments and network failures return the empty
 * string instead of throwing.
 */
package com.ixbevo.snyp;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MyHttpPost {
	
	/**
	 * Can be overridden with the "snyp.server" system property. The request URL is base + service
	 * + ".php", for example ".../checklogin.php".
	 */
	private static String server = System.getProperty("snyp.server", "http://snyp-server.example/appservices/");
	private static String TAG = "MYHttpPost";

	private static String send(String service, List<NameValuePair> nameValuePairs) {
		String response = "";
		HttpClient httpclient = new DefaultHttpClient();
	    Log.e(TAG, server + service+".php");
	    HttpPost httppost = new HttpPost(server + service+".php");
	    try {
	        // Add your data
	    	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        // Execute HTTP Post Request
	        HttpResponse httpResponse = httpclient.execute(httppost);
	        response = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
	        
	    } catch (ClientProtocolException e) {
	    	MyUtil.printError(TAG, e);
	    } catch (IOException e) {
	    	MyUtil.printError(TAG, e);
	    }
	    // On a protocol or IO error the response stays "", which callers treat as neither "TRUE"
	    // nor "FALSE".
	    return response;
	}
	
	public static String send(String ... params) {
		List<NameValuePair> nameValuePairs;
		
		if (params == null)
			return "";
		
		// Needs the service name plus whole pairs, so the length must be odd. A length of 5 is
		// accepted; 4 returns "".
		if (params.length % 2 == 0) {
			return "";
		}
		
		String service = params[0];
		nameValuePairs = new ArrayList<NameValuePair>(2);
		for (int i=1; i<params.length; i+=2) {
			// values may hold passwords or personal data, so only the key is logged
			Log.d(TAG, "*" + params[i] + "*");
			nameValuePairs.add(new BasicNameValuePair(params[i], params[i+1]));
		}
		return send(service, nameValuePairs);		
	}
}
