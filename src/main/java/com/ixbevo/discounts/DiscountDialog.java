/*
 * Activity that shows one Discount, read from the "discount" intent extra, in full: logo and image
 * downloaded asynchronously, percent, title, and the text rendered as HTML in a WebView.
 */
package com.ixbevo.discounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevo.snyp.DownloadImageTask;
import com.ixbevo.snyp.R;

public class DiscountDialog extends Activity {
	
	/**
	 * Returns the default display's width in pixels, used to size the main image.
	 */
	public int getScreenWidth(){
		Display display = getWindowManager().getDefaultDisplay();
		return display.getWidth(); // Deprecated
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_dialog);
		
		Intent i = getIntent();
		// Throws if started without extras; it needs a Discount stored under "discount", as
		// DiscountAdapter supplies.
		final Discount item = (Discount) i.getExtras().get("discount");
		ImageView logo1 = (ImageView) findViewById(R.id.discount_logo1);
		new DownloadImageTask(logo1).execute(item.getLogoPath());

		ImageView image1 = (ImageView) findViewById(R.id.discount_image1);
		new DownloadImageTask(image1).execute(item.getImagePath());
		// Narrows the image to the screen width less 80 pixels, e.g. 720 gives 640.
		image1.getLayoutParams().width = getScreenWidth()-80;
		
		TextView discount1 = (TextView) findViewById(R.id.discount_discount1);
		discount1.setText(item.getDiscount() + "%");

		TextView title1 = (TextView) findViewById(R.id.discount_title1);
		title1.setText(item.getTitle());
		
		WebView webView = (WebView) findViewById(R.id.discount_webview);
		Log.i("discount", item.getText());
		// The text is loaded as UTF-8 HTML, with empty base and history URLs.
		webView.loadDataWithBaseURL("", item.getText(), "text/html", "UTF-8", "");
	}
}
