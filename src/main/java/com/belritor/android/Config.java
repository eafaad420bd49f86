/*
 * Constants shared by implementers: an app server URL, a project id setting and a message key
 * name.
 */
package com.belritor.android;

public interface Config {
	static final String APP_SERVER_URL = "http://203.0.113.10:8080/GCM-App-Server/GCMNotification?shareRegId=1";

	// Google Project Number
	static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
	static final String MESSAGE_KEY = "message";

}
