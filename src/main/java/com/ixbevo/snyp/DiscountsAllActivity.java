/*
 * Shows every discount as a list of two-per-row entries. onCreate inflates the layout, posts
 * "getdiscounts" with a filter of "0" through PostTask, and shows a progress dialog.
 * handlePostResponse receives the reply, pairs consecutive JSON entries into TwoDiscount rows,
 * appends one empty row, and binds the rows to the ListView through DiscountAdapter. The Dialog
 * field is shared between the two methods, and the response handler dismisses it whether parsing
 * succeeds or fails.
 */
package com.ixbevo.snyp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixbevo.discounts.Discount;
import com.ixbevo.discounts.DiscountAdapter;
import com.ixbevo.discounts.TwoDiscount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DiscountsAllActivity extends BaseActivity{
	/**
	 * Rebuilt from scratch on each response; each element is one list row.
	 */
	List<TwoDiscount> discounts;
	DiscountAdapter adapter;
	ListView list;
	ProgressDialog Dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 ViewGroup vg = (ViewGroup) findViewById(R.id.main_content);
		 ViewGroup.inflate(this, R.layout.activity_discounts_all, vg);
		 RelativeLayout menu_bar = (RelativeLayout) findViewById(R.id.discounts_menu_button);
		 menu_bar.setBackgroundResource(R.drawable.menu_selected);
		 list = (ListView) findViewById(R.id.discount_list);
		 new PostTask(this).execute("getdiscounts","filter", "0");
		 
		 Dialog = new ProgressDialog(this);
	     Dialog.setMessage("Te rog sa astepti...");
	     Dialog.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * Logs the lat and lon of the first discount in each row only, so a row's second discount is
	 * not logged.
	 */
	void print(){
		for(int i=0;i<discounts.size();i++)
			Log.i("coord", discounts.get(i).getDiscount1().getLat() + " " + discounts.get(i).getDiscount1().getLon());
	}
	@Override
	protected void handlePostResponse(String method, String response) {
		Log.e(TAG, method + "*******" + response);
		Log.i("method", method);
		
		discounts = new ArrayList<TwoDiscount>();
		try {
			
		      // Entry 0 is skipped and the loop steps by two from entry 1. For example, with
		      // length 6, entries 1 to 5 give the rows (1,2), (3,4) and (5 alone). Each entry is
		      // an array whose slot 0 is read as an int and slots 1 to 7 as strings, passed to
		      // Discount in that order.
		      JSONArray jarr = new JSONArray(response);
		      // each list row shows two discounts side by side
		      for(int index=1; index<jarr.length(); index+=2) {
		    	  Discount discount1 = new Discount(jarr.getJSONArray(index).getInt(0), jarr.getJSONArray(index).getString(1),
		    			  jarr.getJSONArray(index).getString(2), jarr.getJSONArray(index).getString(3),
		    			  jarr.getJSONArray(index).getString(4), jarr.getJSONArray(index).getString(5),
		    			  jarr.getJSONArray(index).getString(6), jarr.getJSONArray(index).getString(7));
		    	  if(index+1 < jarr.length()){
		    		  Discount discount2 = new Discount(jarr.getJSONArray(index+1).getInt(0), jarr.getJSONArray(index+1).getString(1),
			    			  jarr.getJSONArray(index+1).getString(2), jarr.getJSONArray(index+1).getString(3),
			    			  jarr.getJSONArray(index+1).getString(4), jarr.getJSONArray(index+1).getString(5),
			    			  jarr.getJSONArray(index+1).getString(6), jarr.getJSONArray(index+1).getString(7));
		    		  discounts.add(new TwoDiscount(discount1, discount2));
		    	  }else{
		    		  discounts.add(new TwoDiscount(discount1));
		    	  }
		      }
		      print();
		      // The empty TwoDiscount is appended after the data rows. A response of length 1 or
		      // less therefore still yields a one-row list.
		      discounts.add(new TwoDiscount());
		      // A JSONException jumps past this, so no adapter is set; the catch dismisses the
		      // progress dialog.
		      Dialog.dismiss();
		      adapter = new DiscountAdapter(this, R.layout.discount_item, discounts);
		      list.setAdapter(adapter);
		      
		      // Row clicks are accepted but do nothing.
		      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	    @Override
		    	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	    }
		    	});
		      
		} catch (JSONException e) {
		      // On a parse error, no new adapter is set in this call, so the list keeps whatever
		      // it showed before.
		      e.printStackTrace();
		      Dialog.dismiss();
		}

		
	}
}
