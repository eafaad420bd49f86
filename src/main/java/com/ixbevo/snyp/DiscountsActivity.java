/*
 * Builds the discounts hub screen inside the shared frame from BaseActivity, marks the discounts
 * menu button as selected, and sends three text buttons to the map, full-list and filter screens.
 * Each button's listener starts its target with FLAG_ACTIVITY_CLEAR_TOP, and handlePostResponse
 * ignores any response it is given.
 */
package com.ixbevo.snyp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DiscountsActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The screen layout is inflated into main_content, which is looked up after
		 // super.onCreate, so it sits inside the base activity's layout rather than replacing it.
		 ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		 ViewGroup.inflate(this, R.layout.activity_discounts, vg);
		 RelativeLayout menu_bar = (RelativeLayout) findViewById(R.id.discounts_menu_button);
		 menu_bar.setBackgroundResource(R.drawable.menu_selected);
		
		 
		 MyTextView discount_near = (MyTextView) findViewById(R.id.discount_near);
		 discount_near.setOnClickListener(discountNearListener);
		 MyTextView discount_all = (MyTextView) findViewById(R.id.discount_all);
		 discount_all.setOnClickListener(discountAllListener);
		 MyTextView discount_filter = (MyTextView) findViewById(R.id.discount_filter);
		 discount_filter.setOnClickListener(discountFilterListener);
		 setParteneriListener();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	private View.OnClickListener discountNearListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(),DiscountsMapActivity.class);
			// With CLEAR_TOP, if the map screen is already in the back stack, the activities above
			// it are cleared instead of another copy being stacked on top.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
		}
	};
	private View.OnClickListener discountAllListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(),DiscountsAllActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
		}

	};

	private View.OnClickListener discountFilterListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(),DiscountsFilterActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(i);
		}
	};

	@Override
	protected void handlePostResponse(String method, String response) {
		
	}
}
