package com.ixbevo.snyp;

import android.text.Html;
import android.view.ViewGroup;

/**
 * A page of text laid out like TermsActivity's, with the partner logos below it.
 */
public abstract class TextPage extends BaseActivity {

	protected void showPage(String html) {
		ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		ViewGroup.inflate(this, R.layout.activity_terms, vg);
		setParteneriListener();
		MyTextView text = (MyTextView) findViewById(R.id.terms);
		text.setText(Html.fromHtml(html));
	}

	@Override
	protected void handlePostResponse(String service, String response) {
	}
}
