/*
 * Shows the discounts that match filter values passed in the starting intent. onCreate inflates
 * the list layout into the base activity's content area, posts the filters through PostTask and
 * shows a progress dialog. The JSON reply arrives in handlePostResponse, which builds TwoDiscount
 * rows, appends an empty end-marker row and binds a DiscountAdapter. The dialog is dismissed on
 * success and on parse failure.
 */
package com.ixbevo.discounts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixbevo.snyp.BaseActivity;
import com.ixbevo.snyp.PostTask;
import com.ixbevo.snyp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DiscountsFilter extends BaseActivity {
	ListView list;
	ProgressDialog Dialog;
	/**
	 * Rebuilt on every response; its last row is always the empty end marker.
	 */
	List<TwoDiscount> discounts;
	DiscountAdapter adapter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		// Inflated into main_content so the BaseActivity frame around it stays.
		ViewGroup.inflate(this, R.layout.activity_discounts_all, vg);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.discounts_menu_button);
		relativeLayout
				.setBackgroundResource(R.drawable.menu_selected);
		
		list = (ListView) findViewById(R.id.discount_list);
		Intent i = getIntent();		
		String category = i.getStringExtra("category");
		String tara = i.getStringExtra("tara");
		String oras = i.getStringExtra("oras");
		String percent = i.getStringExtra("percent");
		String valabilitate = i.getStringExtra("valabilitate");
		Log.i("disconuts", category+"-"+tara+"-"+oras+"-"+percent+"-"+valabilitate);
		// Arguments are the method name followed by key/value pairs; absent extras are sent as
		// null, and the last key is "valabil", not the extra's name.
		new PostTask(this).execute("filterdiscounts", "category", category, "tara", tara,
				"oras", oras, "percent", percent, "valabil", valabilitate);
		Dialog = new ProgressDialog(this);
		Dialog.setMessage("Te rog sa astepti...");
		// The dialog stays up until handlePostResponse dismisses it.
		Dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void handlePostResponse(String method, String result) {
		Log.e(TAG, method + "*******" + result);
		Log.i("method", method);
		discounts = new ArrayList<TwoDiscount>();
		try {
			JSONArray jarr = new JSONArray(result);
			// discounts are paired two per row, starting after the first element
			for (int i = 1; i < jarr.length(); i += 2) {

				// Each element must be an array of at least eight values: int id, lat, lon, logo
				// path, image path, discount, title and text.
				Discount discount1 = new Discount(jarr.getJSONArray(i)
						.getInt(0), jarr.getJSONArray(i).getString(1),
						jarr.getJSONArray(i).getString(2), jarr.getJSONArray(i)
								.getString(3), jarr.getJSONArray(i).getString(4),
						jarr.getJSONArray(i).getString(5), jarr
								.getJSONArray(i).getString(6),
						jarr.getJSONArray(i).getString(7));
				// Example: a reply of length 6 gives rows (1,2), (3,4) and a lone (5), then the
				// end marker.
				if (i + 1 < jarr.length()) {
					Discount discount2 = new Discount(jarr.getJSONArray(i + 1)
							.getInt(0), jarr.getJSONArray(i + 1).getString(1),
							jarr.getJSONArray(i + 1).getString(2), jarr
									.getJSONArray(i + 1).getString(3), jarr
									.getJSONArray(i + 1).getString(4), jarr
									.getJSONArray(i + 1).getString(5), jarr
									.getJSONArray(i + 1).getString(6),
							jarr.getJSONArray(i + 1).getString(7));
					discounts.add(new TwoDiscount(discount1, discount2));
				} else {
					discounts.add(new TwoDiscount(discount1));
				}
			}
			// The adapter renders this all-null row as the partners block.
			discounts.add(new TwoDiscount());

			Dialog.dismiss();
			adapter = new DiscountAdapter(this, R.layout.discount_item,
					 discounts);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
				}
			});

		} catch (JSONException e) {
			// A malformed reply leaves the list without an adapter, and any rows already parsed
			// are discarded.
			e.printStackTrace();
			Dialog.dismiss();
		}
		
	}
}
